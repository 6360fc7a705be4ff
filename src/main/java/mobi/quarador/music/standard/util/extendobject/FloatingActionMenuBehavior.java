/*
 * CoordinatorLayout behavior for a FloatingActionMenu that does two things. It lifts the menu
 * above any Snackbar overlapping it, using the snackbar's height and translation. It also hides
 * the menu button during a downward nested scroll and shows it again during an upward one. The
 * last applied lift is kept in offset, so the view is only moved when the wanted position changes.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.util.AttributeSet;
import android.view.View;

import com.github.clans.fab.FloatingActionMenu;

import java.util.List;

public class FloatingActionMenuBehavior extends CoordinatorLayout.Behavior {
    /**
     * Last translationY applied to the child by the snackbar logic; it starts at 0, meaning not
     * lifted.
     */
    private float offset;

    public FloatingActionMenuBehavior(final Context context, final AttributeSet attrs) {
        super();
    }

    @Override
    public final boolean layoutDependsOn(final CoordinatorLayout parent, final View child, final View dependency) {
        // Only snackbars are dependencies, so onDependentViewChanged is called when a snackbar
        // moves or changes size.
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public final boolean onDependentViewChanged(final CoordinatorLayout parent, final View child,
                           final View dependency) {
        if (child instanceof FloatingActionMenu && dependency instanceof Snackbar.SnackbarLayout) {
            // The lift starts at 0 and keeps the most negative (highest) value found over every
            // overlapping snackbar; a snackbar 48 tall sitting at translationY 0 gives -48, and
            // while it slides in at translationY 48 it gives 0.
            float newOffset = 0.0F;
            List<View> dependencies = parent.getDependencies(child);

            for (int i = 0; i < dependencies.size(); i++) {
                View snackbar = dependencies.get(i);
                if (snackbar instanceof Snackbar.SnackbarLayout && parent
                        .doViewsOverlap(child, snackbar)) {
                    newOffset = Math.min(newOffset, ViewCompat.getTranslationY(snackbar)
                                                              - snackbar.getHeight());
                }
            }

            if (newOffset != this.offset) {
                ViewCompat.animate(child).cancel();
                // A jump of exactly one snackbar height is animated; smaller steps, as while the
                // snackbar slides, are applied directly so the menu follows it frame by frame.
                if (Math.abs(newOffset - this.offset) == dependency.getHeight()) {
                    ViewCompat.animate(child).translationY(newOffset).setListener((ViewPropertyAnimatorListener) null);
                } else {
                    ViewCompat.setTranslationY(child, newOffset);
                }

                this.offset = newOffset;
            }
        }

        return false;
    }

    @Override
    public final boolean onStartNestedScroll(final CoordinatorLayout coordinatorLayout, final View child,
                           final View directTargetChild, final View target,
                           final int nestedScrollAxes) {
        // Claims the nested scroll when the axes value is exactly 2; otherwise the base behavior
        // decides.
        boolean started = nestedScrollAxes == 2 || super.onStartNestedScroll(coordinatorLayout,
                                                                           child,
                                                                           directTargetChild,
                                                                           target,
                                                                           nestedScrollAxes);
        return started;
    }

    @Override
    public final void onNestedScroll(final CoordinatorLayout coordinatorLayout, final View child,
                        final View target,
                        final int dxConsumed, final int dyConsumed,
                        final int dxUnconsumed, final int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed,
                                    dyUnconsumed);
        // The child must be a FloatingActionMenu, or this cast throws ClassCastException.
        FloatingActionMenu fab = (FloatingActionMenu) child;
        if (dyConsumed > 0 && !fab.isMenuButtonHidden()) {
            fab.hideMenuButton(true);
        } else if (dyConsumed < 0 && fab.isMenuButtonHidden()) {
            fab.showMenuButton(true);
        }

    }

}
