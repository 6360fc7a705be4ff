package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.o;
import android.support.v4.view.bm;
import android.support.v4.view.dt;
import android.util.AttributeSet;
import android.view.View;

import com.github.clans.fab.c$6;

import java.util.List;

/**
 * Shifts the menu up by the height of any overlapping Snackbar and toggles it while nested
 * scrolling.
 */
public class FloatingActionMenuBehavior extends o {
    private float offset;

    public FloatingActionMenuBehavior(final Context context, final AttributeSet attrs) {
        super();
    }

    @Override
    public final boolean a_(final View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public final boolean b(final CoordinatorLayout parent, final View child,
                           final View dependency) {
        if (child instanceof com.github.clans.fab.c_2 && dependency instanceof Snackbar.SnackbarLayout) {
            // Offsets are zero or negative, and the most negative wins, so the menu clears the
            // highest overlapping snackbar.
            float newOffset = 0.0F;
            List<View> dependencies = parent.a(child);

            for (int i = 0; i < dependencies.size(); i++) {
                View snackbar = dependencies.get(i);
                if (snackbar instanceof Snackbar.SnackbarLayout && parent
                        .a(child, snackbar)) {
                    newOffset = Math.min(newOffset, bm.n(snackbar)
                                                              - snackbar.getHeight());
                }
            }

            // Cancels any running animation first. It animates only when the change equals one
            // snackbar height; otherwise it jumps to the new offset.
            if (newOffset != this.offset) {
                bm.r(child).a();
                if (Math.abs(newOffset - this.offset) == dependency.getHeight()) {
                    bm.r(child).c(newOffset).a((dt) null);
                } else {
                    bm.b(child, newOffset);
                }

                this.offset = newOffset;
            }
        }

        // Returns false even after moving the child.
        return false;
    }

    @Override
    public final boolean a(final CoordinatorLayout coordinatorLayout, final View child,
                           final View directTargetChild, final View target,
                           final int nestedScrollAxes) {
        // Axis value 2 is vertical scrolling; vertical scrolls are always accepted.
        boolean started = nestedScrollAxes == 2 || super.a(coordinatorLayout,
                                                                           child,
                                                                           directTargetChild,
                                                                           target,
                                                                           nestedScrollAxes);
        return started;
    }

    @Override
    public final void a(final CoordinatorLayout coordinatorLayout, final View child,
                        final View target,
                        final int dxConsumed, final int dyConsumed,
                        final int dxUnconsumed, final int dyUnconsumed) {
        super.a(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed,
                                    dyUnconsumed);
        com.github.clans.fab.c_2 fab = (com.github.clans.fab.c_2) child;
        // A downward scroll hides the menu and an upward scroll shows it again; the child must be
        // this menu type, otherwise the cast throws.
        if (dyConsumed > 0 && !fab.d.c()) {
            if (!fab.d.c() && !fab.m) {
                fab.m = true;
                if (fab.f) {
                    fab.b(true);
                    fab.h.postDelayed(new c$6(fab), fab.i_3 * fab.e);
                } else {
                    fab.a(true);
                }
            }
        } else if (dyConsumed < 0 && fab.d.c() && fab.d.c() && fab.d.c()) {
            fab.d.a(true);
            fab.k.startAnimation(fab.l);
            fab.k.setVisibility(0);
        }
    }

}
