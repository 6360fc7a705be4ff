/*
 * Enlarges a view's touch area by installing a TouchDelegate on its parent when run, holding the
 * view only weakly so a discarded view is not kept alive. getExpandedRect, which
 * ExpandedTouchDelegate also uses, computes the padded rectangle in the parent's coordinates.
 */
package mobi.quarador.music.standard.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import java.lang.ref.WeakReference;

public final class TouchAreaRunnable implements Runnable {

    private WeakReference<View> viewRef;
    private int extraPadding = 0;

    public void run() {
        View view = viewRef.get();
        // Does nothing once the view has been garbage collected.
        if (view != null) {
            Rect rect = getExpandedRect(view, extraPadding);
            TouchDelegate touchDelegate = new TouchDelegate(rect, view);
            // Only a View parent can take a delegate, and the new one replaces any delegate the
            // parent already had.
            if (View.class.isInstance(view.getParent())) {
                ((View)view.getParent()).setTouchDelegate(touchDelegate);
            }
        }
    }

    public static Rect getExpandedRect(View view, int extraSpace) {
        Rect rect;
        if (view == null) rect = new Rect();
        else {
            if (extraSpace < 0) extraSpace = 0;

            rect  = new Rect();
            view.getHitRect(rect);
            // Left and top are clamped at 0 so the area never starts before the parent's origin: a
            // hit rect of 10,10,50,50 with 20 extra becomes 0,0,70,70.
            rect.left = Math.max(rect.left - extraSpace, 0);
            rect.top = Math.max(rect.top - extraSpace, 0);
            rect.bottom = Math.max(rect.bottom + extraSpace, 0);
            rect.right = Math.max(rect.right + extraSpace, 0);
        }
        return rect;
    }

}
