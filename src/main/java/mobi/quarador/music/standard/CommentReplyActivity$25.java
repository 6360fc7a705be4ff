/*
 * Scroll listener that hides the keyboard only when a drag starts while keyboardShown is set;
 * settling and flinging do nothing.
 */
package mobi.quarador.music.standard;

import android.support.v7.widget.RecyclerView;

/**
 * Dragging the list puts the keyboard away.
 */
final class CommentReplyActivity$25 extends RecyclerView.OnScrollListener {
	final CommentReplyActivity activity;

	CommentReplyActivity$25(CommentReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		// Dragging alone is not enough; without keyboardShown no hide is attempted.
		if (newState == RecyclerView.SCROLL_STATE_DRAGGING && activity.keyboardShown) {
			activity.hideKeyboard();
		}
	}
}
