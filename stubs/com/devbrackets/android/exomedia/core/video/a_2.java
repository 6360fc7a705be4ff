/*
 * Shows its player's video on a TextureView and rescales it whenever the view size, the video size
 * or the scale type changes. Only two cases are handled here: CENTER_CROP fills the view, and no
 * type (null) fits the video inside it. ExoMedia's ScaleType has further values.
 */
package com.devbrackets.android.exomedia.core.video;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;

/**
 * Stand-in for ExoMedia 3's ExoVideoView under its obfuscated name: a TextureView that shows the
 * video of its player a_3 (EMExoPlayer). d() = setup (run by every constructor), e() = release.
 * Without a scale type the video is fitted inside the view; CENTER_CROP fills the view.
 */
public class a_2 extends TextureView implements TextureView.SurfaceTextureListener {

    public com.devbrackets.android.exomedia.core.c.a_2 a_3;

    private Surface surface;
    private ScaleType scaleType;
    private int videoWidth;
    private int videoHeight;

    public a_2(Context context) {
        super(context);
        d();
    }

    public a_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        d();
    }

    public a_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        d();
    }

    public a_2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        d();
    }

    /** setup: creates the player and follows its video size. */
    protected void d() {
        a_3 = new com.devbrackets.android.exomedia.core.c.a_2();
        setSurfaceTextureListener(this);
        a_3.a(new com.devbrackets.android.exomedia.core.d.a_2() {
            @Override
            public void a(boolean playWhenReady, int playbackState) {
            }

            @Override
            public void a(com.devbrackets.android.exomedia.core.c.a_2 player, Exception e) {
            }

            @Override
            public void a() {
            }

            @Override
            public void a(int width, int height, int unappliedRotationDegrees) {
                videoWidth = width;
                videoHeight = height;
                updateTransform();
            }
        });
    }

    /** release: frees the player. */
    public void e() {
        a_3.g();
    }

    public void setVideoUri(Uri uri) {
        a_3.prepare(getContext(), uri, null);
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        updateTransform();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateTransform();
    }

    /** The TextureView stretches the video to its size; this scales it back to the video's ratio. */
    private void updateTransform() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (videoWidth == 0 || videoHeight == 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        float scaleToFitWidth = (float) viewWidth / videoWidth;
        float scaleToFitHeight = (float) viewHeight / videoHeight;
        float scale = scaleType == ScaleType.CENTER_CROP
                ? Math.max(scaleToFitWidth, scaleToFitHeight) : Math.min(scaleToFitWidth, scaleToFitHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight,
                viewWidth / 2f, viewHeight / 2f);
        setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        a_3.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        a_3.setSurface(null);
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
