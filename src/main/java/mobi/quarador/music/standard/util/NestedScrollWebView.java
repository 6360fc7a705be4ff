/*
 * A WebView that acts as a nested-scrolling child, so a vertically scrolling parent can take part
 * of each drag. Every NestedScrollingChild method forwards to one NestedScrollingChildHelper.
 * onTouchEvent starts a vertical nested scroll on down and offers each move to the parent before
 * the page scrolls. It hands the part of a downward drag the page cannot absorb at its top to the
 * parent, and stops on up, cancel or a second pointer. Move events reach the WebView as shifted
 * copies.
 */
package mobi.quarador.music.standard.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * NestedScrollWebView
 *
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild {

    private NestedScrollingChildHelper nestedHelper;
    /**
     * Filled by the helper with how far this view moved in the window during a dispatch; index 1
     * is the vertical part.
     */
    private final int offsetValue[] = new int[2];
    /**
     * Filled with the amount the parent consumed in a pre-scroll; index 1 is vertical.
     */
    private final int nestedScrollValue[] = new int[2];

    /**
     * Last finger Y, corrected for parent movement so dy between moves reflects the finger only.
     */
    private int lastY;
    /**
     * Total vertical shift applied to events since the last down.
     */
    private int nestedOffsetY;

    public NestedScrollWebView(Context context) {
        super(context);
        nestedHelper = new NestedScrollingChildHelper(this);
        // Enabled at construction so startNestedScroll on down can find a parent.
        setNestedScrollingEnabled(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean returnValue = false;
        // obtain makes a copy, so shifts leave the system's event untouched; only the move branch
        // passes and recycles this copy.
        MotionEvent returnEvent = MotionEvent.obtain(event);
        final int action = MotionEventCompat.getActionMasked(event);
        if ((action == MotionEvent.ACTION_DOWN)) {
            nestedOffsetY = 0;
        }
        int eventY = (int) event.getY();
        returnEvent.offsetLocation(0, nestedOffsetY);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up.
                int dy = lastY - eventY;
                if (dispatchNestedPreScroll(0, dy, nestedScrollValue, offsetValue)) {
                    // The part the parent consumed is removed before the page sees the rest.
                    dy -= nestedScrollValue[1];
                    returnEvent.offsetLocation(0, offsetValue[1]);
                    nestedOffsetY += offsetValue[1];
                }
                int oldY = getScrollY();
                // Subtracts the parent-induced shift so the next move does not count it again.
                lastY = eventY - offsetValue[1];
                if (dy < 0) {
                    // Only a drag toward the top can run past it: oldY 30 with dy -50 clamps
                    // newScrollY to 0 and leaves dy -20, which goes to the parent as unconsumed.
                    int newScrollY = Math.max(0, oldY + dy);
                    dy -= newScrollY - oldY;
                    if (dispatchNestedScroll(0, newScrollY - dy, 0, dy, offsetValue)) {
                        lastY -= offsetValue[1];
                        returnEvent.offsetLocation(0, offsetValue[1]);
                        nestedOffsetY += offsetValue[1];
                    }
                }
                returnValue = super.onTouchEvent(returnEvent);
                returnEvent.recycle();
                break;

            case MotionEvent.ACTION_DOWN:
                lastY = eventY;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                // The down event goes through unshifted, since nestedOffsetY was just reset.
                returnValue = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                returnValue = super.onTouchEvent(event);
                break;
        }
        // Other actions, such as a second pointer going up, return false without reaching the
        // WebView.
        return returnValue;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enable) {
        nestedHelper.setNestedScrollingEnabled(enable);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
