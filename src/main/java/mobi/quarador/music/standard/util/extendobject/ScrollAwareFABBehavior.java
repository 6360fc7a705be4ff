/*
 * Behavior for a FloatingActionButton that slides it off the bottom edge and makes it invisible
 * when a nested scroll consumes downward movement. It makes the button visible and slides it back
 * when the scroll moves up. The isAnimating flag, set and cleared by the hide animation's
 * listener, keeps a second hide from starting while one is running. onStartNestedScroll decides
 * which scrolls reach onNestedScroll.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {
    private static final Interpolator INTERPOLATOR = new android.support.v4.view.animation.FastOutSlowInInterpolator();

    /**
     * True only between the start and the end or cancel of a hide animation; the show path neither
     * reads nor sets it.
     */
    boolean isAnimating = false;

    @Override
    public final void onNestedScroll(final CoordinatorLayout coordinatorLayout, final FloatingActionButton view,
                        final View target,
                        final int dxConsumed, final int dyConsumed,
                        final int dxUnconsumed, final int dyUnconsumed) {
        FloatingActionButton child = (FloatingActionButton) view;
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed,
                                    dyUnconsumed);
        // The hide path runs only on API 14 or higher; below that a downward scroll leaves the
        // button in place.
        if (dyConsumed > 0 && !this.isAnimating && child.getVisibility() == View.VISIBLE) {
            // User scrolled down and the FAB is currently visible -> hide the FAB
            if (Build.VERSION.SDK_INT >= 14) {
                ViewPropertyAnimatorCompat animator = ViewCompat.animate(child);
                final int height = child.getHeight();
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                int fabBottomMargin = 0;

                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    fabBottomMargin = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
                }

                // The distance is the button's height plus its bottom margin, so a 56-pixel button
                // with a 16-pixel margin moves 72 pixels down, just out of view.
                animator.translationY(height + fabBottomMargin).setInterpolator(INTERPOLATOR).withLayer()
                        .setListener(new ViewPropertyAnimatorListener() {
                            @Override
                            public void onAnimationStart(final View view) {
                                ScrollAwareFABBehavior.this.isAnimating = true;
                            }

                            @Override
                            public void onAnimationCancel(final View view) {
                                ScrollAwareFABBehavior.this.isAnimating = false;
                            }

                            @Override
                            public void onAnimationEnd(final View view) {
                                ScrollAwareFABBehavior.this.isAnimating = false;
                                // Going INVISIBLE rather than GONE keeps the button's layout space
                                // while it is hidden.
                                view.setVisibility(View.INVISIBLE);
                            }
                        }).start();
            }
        } else if (dyConsumed < 0 && child.getVisibility() != 0) {
            // User scrolled up and the FAB is currently not visible -> show the FAB
            child.setVisibility(View.VISIBLE);
            // Visibility is restored before the animation so the slide back to translationY 0 can
            // be seen; below API 14 the button just becomes visible at its current translation.
            if (Build.VERSION.SDK_INT >= 14) {
                ViewCompat.animate(child).translationY(0.0F).setInterpolator(INTERPOLATOR).withLayer()
                        .setListener((ViewPropertyAnimatorListener) null).start();
            }
        }
    }

    @Override
    public final boolean onStartNestedScroll(final CoordinatorLayout coordinatorLayout, final FloatingActionButton view,
                           final View directTargetChild, final View target,
                           final int nestedScrollAxes) {
        FloatingActionButton child = (FloatingActionButton) view;
        // As in the menu behavior, an axes value of exactly 2 is accepted directly and any other
        // value is left to the base class.
        boolean started = nestedScrollAxes == 2 || super.onStartNestedScroll(coordinatorLayout,

                                                                           child,
                                                                           directTargetChild,
                                                                           target,
                                                                           nestedScrollAxes);
        return started;
    }

    /**
     * Needed so the behavior can be named in XML layout attributes; the arguments are not used.
     */
    public ScrollAwareFABBehavior(final Context context, final AttributeSet attrs) {
    }
}
