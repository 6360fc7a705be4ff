/*
 * Reports the end of each touch gesture on a NestedScrollWebView. A listener set through
 * setCallbacks is notified on ACTION_UP or ACTION_CANCEL before the event reaches the web view's
 * own handling, so scrolling and clicks still behave as in the parent class. The remaining
 * overrides only delegate to the superclass.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.view.MotionEvent;

import mobi.quarador.music.standard.util.NestedScrollWebView;

public class TouchCallbackView extends NestedScrollWebView {
    @SuppressWarnings("unused")
    private static final String TAG = TouchCallbackView.class.getSimpleName();

    //==============================================================================================
    // Callbacks
    //==============================================================================================

    private TouchEndListener callbacks;

    //==============================================================================================
    // Life Cycle
    //==============================================================================================

    public TouchCallbackView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener set, every event goes straight to the superclass.
        if (callbacks != null) {
            switch (event.getAction()) {
                // Only the final lift or a cancellation counts; lifting one of several fingers
                // (ACTION_POINTER_UP) does not fire the callback.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    callbacks.onTouchEnd();
                    break;
            }
        }

        // The callback has already run by now; the return value is the superclass's own.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ev.getAction();
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public int computeHorizontalScrollRange() {
        return super.computeHorizontalScrollRange();
    }

    @Override
    protected int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    //==============================================================================================
    // Class Methods
    //==============================================================================================

    public void setCallbacks(TouchEndListener callbacks) {
        // Replaces any earlier listener; passing null stops the callbacks.
        this.callbacks = callbacks;
    }
}
