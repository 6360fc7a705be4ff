/*
 * Stand-in for ExoMedia 3's EMVideoView under its obfuscated name. As in the library it inflates
 * the layout exomedia_video_view_layout, whose view exomedia_video_view (d_3) shows and plays the
 * video, and it keeps its controls (a) up to date. The code calls both the real and the obfuscated
 * names: a() = release, a(long) = seekTo, a(float) = setVolume, b() = isPlaying, c() = start,
 * d() = pause, f() = restart, a(Context, AttributeSet) = setup.
 */
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.google.android.exoplayer.ExoPlayer;

import quarador.android.a090manika.R;

public class a_2 extends RelativeLayout {

    public d a;
    protected com.devbrackets.android.exomedia.core.video.a_2 d_3;

    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private boolean releaseOnDetachFromWindow = true;
    private boolean prepared;

    /**
     * Only this constructor exists here, so the view cannot be inflated from layout XML, which
     * needs a (Context, AttributeSet) constructor like the one ExoMedia's EMVideoView has.
     */
    public a_2(Context context) {
        super(context);
        a(context, null);
    }

    protected void a(Context context, AttributeSet attrs) {
        View.inflate(context, R.layout.exomedia_video_view_layout, this);
        d_3 = (com.devbrackets.android.exomedia.core.video.a_2) findViewById(R.id.exomedia_video_view);
        d_3.a_3.a(new com.devbrackets.android.exomedia.core.d.a_2() {
            @Override
            public void a(boolean playWhenReady, int playbackState) {
                onStateChanged(playbackState);
            }

            @Override
            public void a(com.devbrackets.android.exomedia.core.c.a_2 player, Exception e) {
                if (errorListener != null) {
                    errorListener.onError(e);
                }
            }

            @Override
            public void a() {
            }

            @Override
            public void a(int width, int height, int unappliedRotationDegrees) {
            }
        });
    }

    private void onStateChanged(int playbackState) {
        switch (playbackState) {
            case ExoPlayer.STATE_BUFFERING:
                if (a != null) {
                    a.b();
                }
                break;
            case ExoPlayer.STATE_READY:
                if (a != null) {
                    a.c();
                }
                if (!prepared) {
                    prepared = true;
                    if (preparedListener != null) {
                        preparedListener.onPrepared();
                    }
                }
                break;
            case ExoPlayer.STATE_ENDED:
                if (a != null) {
                    a.b(false);
                }
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (releaseOnDetachFromWindow) {
            a();
        }
    }

    public void setReleaseOnDetachFromWindow(boolean releaseOnDetach) {
        releaseOnDetachFromWindow = releaseOnDetach;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setControls(d controls) {
        if (a != null && a != controls) {
            removeView(a);
        }
        a = controls;
        if (controls != null) {
            controls.setVideoView(this);
            addView(controls);
        }
    }

    public void setVideoURI(Uri uri) {
        prepared = false;
        d_3.setVideoUri(uri);
        if (a != null) {
            a.b();
        }
    }

    public void setScaleType(ScaleType scaleType) {
        d_3.setScaleType(scaleType);
    }

    public void setScaleType(com.devbrackets.android.exomedia.core.video.a.b_2 scaleType) {
        setScaleType(ScaleType.valueOf(scaleType.name()));
    }

    /** release */
    public void a() {
        d_3.e();
    }

    /** seekTo */
    public void a(long positionMs) {
        seekTo(positionMs);
    }

    public void seekTo(long positionMs) {
        d_3.a_3.seekTo(positionMs);
        if (a != null) {
            a.setPosition(positionMs);
        }
    }

    /** setVolume */
    public void a(float volume) {
        d_3.a_3.setVolume(volume);
    }

    /** isPlaying */
    public boolean b() {
        return isPlaying();
    }

    public boolean isPlaying() {
        return d_3.a_3.isPlaying();
    }

    /** start */
    public void c() {
        start();
    }

    public void start() {
        d_3.a_3.setPlayWhenReady(true);
        if (a != null) {
            a.b(true);
        }
    }

    /** pause */
    public void d() {
        pause();
    }

    public void pause() {
        d_3.a_3.setPlayWhenReady(false);
        if (a != null) {
            a.b(false);
        }
    }

    /** restart: plays again from the beginning. */
    public void f() {
        restart();
    }

    public void restart() {
        seekTo(0);
        start();
    }

    public int getCurrentPosition() {
        return (int) d_3.a_3.getCurrentPosition();
    }

    /**
     * This is package-private here, so only code in this package, such as the controls, can read
     * the duration. EMVideoView declares getDuration public.
     */
    long getDuration() {
        return d_3.a_3.getDuration();
    }

    int getBufferPercentage() {
        return d_3.a_3.getBufferedPercentage();
    }
}
