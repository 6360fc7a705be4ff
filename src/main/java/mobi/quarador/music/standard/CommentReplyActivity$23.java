/*
 * Layout listener on the reply screen that reads an upward move of the bottom edge as the keyboard
 * opening.
 */
package mobi.quarador.music.standard;

import android.view.View;

/**
 * When the keyboard shrinks the list, the expanded reply is scrolled back into view.
 */
final class CommentReplyActivity$23 implements View.OnLayoutChangeListener {
	final CommentReplyActivity activity;

	CommentReplyActivity$23(CommentReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLayoutChange(View v, int left, int top, int right, int bottom,
	                                 int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// A bottom of 1800 falling to 1100 counts as shrinking; growing back does not reset
		// keyboardShown here.
		if (bottom < oldBottom) {
			activity.keyboardShown = true;
			// -1 means no reply is expanded.
			if (activity.adapter != null && activity.adapter.expandedPosition != -1) {
				activity.scrollToItem(activity.adapter.expandedPosition);
			}
		}
	}
}
