/*
 * Extends RecyclerView to call one ActionListener whenever a scroll enters the dragging state; the
 * settling and idle states pass without a call.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A list that tells its callbacks each time the user starts dragging it up or down.
 */
public class RecyclerViewWithTitle extends RecyclerView {
	private ActionListener callbacks;

	public RecyclerViewWithTitle(Context context) {
		super(context);
	}

	public RecyclerViewWithTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecyclerViewWithTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		// Only the move into dragging counts, so one drag gives one call; when no listener is set,
		// nothing happens.
		if (state == SCROLL_STATE_DRAGGING && callbacks != null) {
			callbacks.onEvent();
		}
	}

	public void setCallbacks(ActionListener callbacks) {
		this.callbacks = callbacks;
	}
}
