/*
 * Combines several TouchDelegates under one parent view, so each child can have its own enlarged
 * hit area even though a View holds only one TouchDelegate. addExpandedArea builds a delegate from
 * a child's padded hit rectangle and registers it, and onTouchEvent hands every event to each
 * registered delegate in insertion order.
 */
package mobi.quarador.music.standard.util;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class ExpandedTouchDelegate extends TouchDelegate {

    /**
     * Passed to the base class so its own bounds are empty and all hit testing is done by the
     * listed delegates.
     */
    private static final Rect emptyBounds = new Rect();

    public final List<TouchDelegate> delegates = new ArrayList<TouchDelegate>();

    public ExpandedTouchDelegate(View parent) {
        super(emptyBounds, parent);
    }

    public TouchDelegate addExpandedArea(View view, int extraPadding) {
        Rect rect = TouchAreaRunnable.getExpandedRect(view, extraPadding < 0 ? 0 : extraPadding);
        TouchDelegate delegate = new TouchDelegate(rect, view);
        addDelegate(delegate);
        return delegate;
    }

    public void addDelegate(TouchDelegate delegate) {
        if (delegate != null && !delegates.contains(delegate)) delegates.add(delegate);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        boolean matched = false;
        for (TouchDelegate delegate : delegates) {
            // A forwarding TouchDelegate rewrites the event's location, so the original
            // coordinates are restored before each delegate sees the event.
            event.setLocation(x, y);
            // The call comes before the OR so that every delegate still receives the event after
            // an earlier one has matched.
            matched = delegate.onTouchEvent(event) || matched;
        }
        return matched;
    }

}
