/*
 * HorizontalScrollView that reports a drag's life cycle to an optional PlaybackListener. A press
 * seen in onInterceptTouchEvent fires onStart, every scroll change fires onProgress with the new
 * horizontal offset, and a release or cancel reaching onTouchEvent fires onStop. With no listener
 * set, the view behaves as a plain HorizontalScrollView.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class StickerHorizontalScrollView extends HorizontalScrollView {
    private static final String TAG = StickerHorizontalScrollView.class.getSimpleName();
    private PlaybackListener callbacks;

    /*
     * Public methods.
     */

    public StickerHorizontalScrollView(Context context) {
        super(context);
    }

    public StickerHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /*
     * Override methods.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.callbacks != null) {
            // l is the new horizontal scroll offset in pixels, so the listener gets an absolute
            // position, not a change.
            this.callbacks.onProgress(l);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (this.callbacks != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // onStop fires only when the release or cancel reaches this view's own
                    // onTouchEvent.
                    this.callbacks.onStop();
                    break;
            }

        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        if (this.callbacks != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // onInterceptTouchEvent sees ACTION_DOWN even when a child goes on to handle
                    // the touch, so onStart fires for every press inside the view.
                    this.callbacks.onStart();
                    break;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public int computeHorizontalScrollRange() {
        return super.computeHorizontalScrollRange();
    }

    public void setCallbacks(PlaybackListener callbacks) {
        this.callbacks = callbacks;
    }

}
