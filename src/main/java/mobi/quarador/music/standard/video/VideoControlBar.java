/*
 * Extends VideoControlsView with a seek bar whose max and progress take the duration and position
 * cast to int, and exposes the extra container's children as its extra views. The isSeeking flag
 * keeps a(long, int) from moving the thumb during a drag and keeps a(long) from scheduling
 * a(false). The start and the end of a drag are offered to s first and fall back to v when s is
 * null or declines. g() dereferences seekBar, which f() assigns, so f() must have run first.
 * b(boolean) also sets the shared player's mute state.
 */
package mobi.quarador.music.standard.video;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.devbrackets.android.exomedia.c.i;
import com.devbrackets.android.exomedia.ui.a.a_2;
import com.devbrackets.android.exomedia.ui.a.c_2;

import quarador.android.a090manika.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Video controls with a seek bar, time labels and an optional container of extra views.
 */
public final class VideoControlBar extends VideoControlsView {
    protected SeekBar seekBar;
    protected LinearLayout extraContainer;

    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch.
     */
    protected boolean isSeeking = false;

    public VideoControlBar(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.video_control_bar;
    }

    @Override
    public void setPosition(long position) {
        // Unlike a(long, int), this moves the thumb even while the user is dragging.
        a.setText(i.a(position));
        seekBar.setProgress((int) position);
    }

    @Override
    public void setDuration(long duration) {
        // The duration is compared with the current max, so b's text and the max are rewritten
        // only when the duration changes.
        if (duration != seekBar.getMax()) {
            b.setText(i.a(duration));
            seekBar.setMax((int) duration);
        }
    }

    @Override
    public void a(long position, int bufferPercentage) {
        // Skipped while the user drags, so incoming updates do not pull the thumb away from the
        // user's finger.
        if (!isSeeking) {
            // The buffer percentage scales the current max: 40 percent of a max of 200000 gives a
            // secondary progress of 80000.
            float percent = bufferPercentage / 100f;
            seekBar.setSecondaryProgress((int) (seekBar.getMax() * percent));
            seekBar.setProgress((int) position);
            a.setText(i.a(position));
        }
    }

    @Override
    protected void f() {
        super.f();
        seekBar = (SeekBar) findViewById(R.id.exomedia_controls_video_seek);
        extraContainer = (LinearLayout) findViewById(R.id.exomedia_controls_extra_container);
    }

    @Override
    protected void g() {
        super.g();

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Only changes made by the user update this value; setProgress calls from setPosition
            // or a(long, int) do not, and it is sent on release.
            private int progress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    this.progress = progress;
                    if (a != null) {
                        a.setText(i.a(this.progress));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
                if (s == null || !s.d()) {
                    v.d();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeeking = false;
                if (s == null || !s.a(progress)) {
                    v.a(progress);
                }
            }
        });
    }

    @Override
    public List<View> getExtraViews() {
        int count = extraContainer.getChildCount();
        // With no children, the superclass result is returned instead of an empty list.
        if (count <= 0) {
            return super.getExtraViews();
        }

        List<View> views = new LinkedList<>();
        for (int i = 0; i < count; i++) {
            views.add(extraContainer.getChildAt(i));
        }

        return views;
    }

    @Override
    public void a(long delay) {
        // The delay is stored in y even when nothing is scheduled; a(false) is posted only when
        // the delay is non-negative, B is true, and both z and isSeeking are false.
        this.y = delay;

        if (delay >= 0 && B && !z && !isSeeking) {
            p.postDelayed(new Runnable() {
                @Override
                public void run() {
                    a(false);
                }
            }, delay);
        }
    }

    @Override
    protected void a(boolean visible) {
        // A records the last requested state, so asking for the same state again does not restart
        // any animation.
        if (A == visible) {
            return;
        }

        if (!(C && j())) {
            k.startAnimation(new c_2(k, visible));
        }

        if (!z) {
            j.startAnimation(new a_2(j, visible));
        }

        A = visible;
    }

    @Override
    protected void a() {
        // Does nothing unless A is true. Otherwise k animates toward hidden when C and j() are
        // both true and k is visible, animates toward shown when they are not both true and k is
        // hidden, and is left alone in every other case.
        if (!A) {
            return;
        }

        boolean forcedPause = j();
        if (C && forcedPause && k.getVisibility() == View.VISIBLE) {
            k.clearAnimation();
            k.startAnimation(new c_2(k, false));
        } else if (!(C && forcedPause) && k.getVisibility() != View.VISIBLE) {
            k.clearAnimation();
            k.startAnimation(new c_2(k, true));
        }
    }

    @Override
    protected void h() {
    }

    @Override
    public void b() {
        // Acts only when z changes from false to true, so repeated calls do nothing; c() reverses
        // it and then calls b(boolean) with r.b(), or with false when r is null.
        if (!z) {
            z = true;
            j.setVisibility(View.GONE);
            i_3.setVisibility(View.VISIBLE);
            e();
        }
    }

    @Override
    public void c() {
        if (z) {
            z = false;
            j.setVisibility(View.VISIBLE);
            i_3.setVisibility(View.GONE);
            b(r != null && r.b());
        }
    }

    @Override
    public void b(boolean userInteraction) {
        super.b(userInteraction);

        // False mutes the shared player and true unmutes it, so every b(boolean) call, including
        // the one from c(), sets the mute state.
        VideoPlayerManager.getInstance().setMuted(!userInteraction);
    }

    @Override
    public void c(boolean isPlaying) {
        if (isPlaying) {
            // A nonzero resource id in x or w takes precedence; a zero id falls back to drawable m
            // or l.
            if (x != 0) {
                f.setBackgroundResource(x);
            } else {
                f.setImageDrawable(m);
            }
        } else {
            if (w != 0) {
                f.setBackgroundResource(w);
            } else {
                f.setImageDrawable(l);
            }
        }
    }
}
