/*
 * Stand-in for ExoMedia 3's VideoControls (the base of VideoControlsMobile) under its obfuscated
 * name: a view laid over the video view that shows position, duration, loading and play state and
 * hides itself while the video plays. The subclass names the layout; views are looked up by the
 * library's ids. Obfuscated members, as the code uses them:
 * views a/b = current/end time, f = play/pause button, i_3 = loading indicator, j = controls
 * container, k = text container; l/m = play/pause drawables, w/x = play/pause background resources
 * (0 = none); p = visibility handler; r = the video view; s = seek listener set by the app (none),
 * v = internal seek listener; y = hide delay, z = loading, A = visible, B = can hide, C = hide an
 * empty text container;
 * f() = retrieve views, g() = register listeners (the play/pause button toggles playback),
 * h() = a hook the app overrides empty and nothing here calls, d() = update button drawables,
 * e() = show, j() = text container empty, a(long) = hide delayed, a(boolean) = animate visibility,
 * a() = update text container visibility, a(long, int) = update progress, b() = show loading,
 * c() = finish loading, b(boolean) = update playback state,
 * c(boolean) = update play/pause image.
 */
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.devbrackets.android.exomedia.listener.VideoControlsSeekListener;

import java.util.LinkedList;
import java.util.List;

import quarador.android.a090manika.R;

public abstract class d extends RelativeLayout {

    private static final long PROGRESS_INTERVAL_MS = 1000;

    protected TextView a;
    protected TextView b;
    protected ImageButton f;
    protected View i_3;
    protected ViewGroup j;
    protected ViewGroup k;
    protected Drawable l;
    protected Drawable m;
    protected Handler p = new Handler();
    protected a_2 r;
    protected VideoControlsSeekListener s;
    protected VideoControlsSeekListener v = new InternalSeekListener();
    protected int w;
    protected int x;
    protected long y = 2000;
    protected boolean z;
    protected boolean A = true;
    protected boolean B = true;
    protected boolean C = true;

    private final Handler progressHandler = new Handler();
    private final Runnable progressPoll = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (r != null && r.b()) {
                progressHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public d(Context context) {
        super(context);
        setup(context);
    }

    protected abstract int getLayoutResource();

    public abstract void setPosition(long position);

    public abstract void setDuration(long duration);

    /** updateProgress */
    public abstract void a(long position, int bufferPercentage);

    /** animateVisibility */
    protected abstract void a(boolean toVisible);

    /** updateTextContainerVisibility */
    protected abstract void a();

    /** showLoading */
    public abstract void b();

    /** finishLoading */
    public abstract void c();

    protected void setup(Context context) {
        View.inflate(context, getLayoutResource(), this);
        f();
        g();
        d();
    }

    public void setVideoView(a_2 videoView) {
        r = videoView;
    }

    /** retrieveViews */
    protected void f() {
        a = (TextView) findViewById(R.id.exomedia_controls_current_time);
        b = (TextView) findViewById(R.id.exomedia_controls_end_time);
        f = (ImageButton) findViewById(R.id.exomedia_controls_play_pause_btn);
        i_3 = findViewById(R.id.exomedia_controls_video_loading);
        j = (ViewGroup) findViewById(R.id.exomedia_controls_interactive_container);
        k = (ViewGroup) findViewById(R.id.exomedia_controls_text_container);
    }

    /** registerListeners */
    protected void g() {
        f.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayback();
            }
        });
    }

    /** A hook for subclasses; the stand-in doesn't call it. */
    protected void h() {
    }

    /** onPlayPauseClick: toggles playback. */
    private void togglePlayback() {
        if (r == null) {
            return;
        }
        if (r.b()) {
            r.d();
        } else {
            r.c();
        }
    }

    /** updateButtonDrawables: the framework's play and pause icons. */
    protected void d() {
        l = getContext().getDrawable(android.R.drawable.ic_media_play);
        m = getContext().getDrawable(android.R.drawable.ic_media_pause);
        c(r != null && r.b());
    }

    public List<View> getExtraViews() {
        return new LinkedList<>();
    }

    /** show */
    public void e() {
        p.removeCallbacksAndMessages(null);
        clearAnimation();
        a(true);
    }

    /** hideDelayed */
    public void a(long delay) {
        y = delay;
        if (delay < 0 || !B || z) {
            return;
        }
        p.postDelayed(new Runnable() {
            @Override
            public void run() {
                a(false);
            }
        }, delay);
    }

    /** updatePlaybackState */
    public void b(boolean isPlaying) {
        c(isPlaying);
        progressHandler.removeCallbacks(progressPoll);
        progressPoll.run();
        if (isPlaying) {
            a(y);
        } else {
            e();
        }
    }

    /** updatePlayPauseImage */
    public void c(boolean isPlaying) {
        int resource = isPlaying ? x : w;
        if (resource != 0) {
            f.setImageResource(resource);
        } else {
            f.setImageDrawable(isPlaying ? m : l);
        }
    }

    /** isTextContainerEmpty: no text view in k shows any text. */
    protected boolean j() {
        for (int i = 0; i < k.getChildCount(); i++) {
            View child = k.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().length() > 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        progressHandler.removeCallbacks(progressPoll);
    }

    private void updateProgress() {
        if (r != null) {
            setDuration(r.getDuration());
            a(r.getCurrentPosition(), r.getBufferPercentage());
        }
    }

    /** Pauses while the user seeks and resumes afterwards when the video was playing. */
    private final class InternalSeekListener implements VideoControlsSeekListener {
        private boolean pausedForSeek;

        @Override
        public boolean d() {
            if (r != null && r.b()) {
                pausedForSeek = true;
                r.d();
            }
            return true;
        }

        @Override
        public boolean a(long seekTime) {
            if (r != null) {
                r.a(seekTime);
                if (pausedForSeek) {
                    pausedForSeek = false;
                    r.c();
                }
            }
            return true;
        }
    }
}
