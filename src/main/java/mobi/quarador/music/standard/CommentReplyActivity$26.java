/*
 * Swipe-refresh listener that calls the activity's loadMore each time the list is pulled.
 */
package mobi.quarador.music.standard;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pulling the list down loads older replies.
 */
final class CommentReplyActivity$26 implements SwipeRefreshLayout.OnRefreshListener {
	final CommentReplyActivity activity;

	CommentReplyActivity$26(CommentReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		activity.loadMore();
	}
}
