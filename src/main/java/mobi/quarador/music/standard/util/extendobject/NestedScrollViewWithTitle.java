/*
 * NestedScrollView subclass whose constructors and overrides pass straight to NestedScrollView, so
 * scrolling, touch handling and scroll range behave as in the base class. setCallbacks stores a
 * Marker reference; onTouchEvent checks that reference only for null before handing the event to
 * the base class.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NestedScrollViewWithTitle extends NestedScrollView {
	private static final String TAG = NestedScrollViewWithTitle.class
			.getSimpleName();
	/**
	 * Set only through setCallbacks; it stays null until then.
	 */
	private Marker callbacks;

	/*
	 * Public methods.
	 */

	public NestedScrollViewWithTitle(Context context) {

		super(context);
	}

	public NestedScrollViewWithTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NestedScrollViewWithTitle(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/*
	 * Override methods.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (callbacks != null) {
			event.getAction();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		event.getAction();
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public int computeHorizontalScrollRange() {
		return super.computeHorizontalScrollRange();
	}

	public void setCallbacks(Marker callbacks) {
		this.callbacks = callbacks;
	}

}
