/*
 * Enlarges a child's hit rectangle by the given pixel margins and installs it on the parent as a
 * TouchDelegate. Each edge moves outward: a hit rect from 10,10 to 50,50 with top, left and bottom
 * 5 and right 10 becomes 5,5 to 55,60. A view holds a single TouchDelegate, so a later task on the
 * same parent replaces this one.
 */
package mobi.quarador.music.standard.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

final class ExpandTouchTask implements Runnable {
    final View targetView;
    final int top;
    final int left;
    final int bottom;
    final int right;
    final View parentView;

    ExpandTouchTask(View targetView, int top, int left, int bottom, int right,
                    View parentView) {
        this.targetView = targetView;
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        this.parentView = parentView;
    }

    @Override
    public final void run() {
        Rect bounds = new Rect();
        targetView.getHitRect(bounds);
        bounds.top -= top;
        bounds.left -= left;
        bounds.bottom += bottom;
        bounds.right += right;
        parentView.setTouchDelegate(new TouchDelegate(bounds, targetView));
    }
}
