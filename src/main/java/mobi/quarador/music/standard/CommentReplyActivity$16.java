/*
 * Click handler for the boost button. It reads notzzBean, so the post must be loaded before a tap.
 */
package mobi.quarador.music.standard;

import android.view.View;

/**
 * Boost button: records the tap, with whether the user has boosted this post already, and opens
 * the boost menu.
 */
final class CommentReplyActivity$16 implements View.OnClickListener {
	final CommentReplyActivity activity;

	CommentReplyActivity$16(CommentReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Boosted already means a star count above zero.
		CommentReplyActivity.trackBoostTap(activity, activity.notzzBean.myStarCount > 0);
		CommentReplyActivity.showBoostMenu(activity);
	}
}
