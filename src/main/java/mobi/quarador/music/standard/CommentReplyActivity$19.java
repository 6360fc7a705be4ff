/*
 * Closes the boost menu and passes the stored star count, the all-stars text and the label "all"
 * to onBoostMenuItemTap.
 */
package mobi.quarador.music.standard;

import android.view.View;
import quarador.android.a090manika.R;

/**
 * Boost menu option that gives all the stars the user's hearts buy.
 */
final class CommentReplyActivity$19 implements View.OnClickListener {
	final CommentReplyActivity activity;
	/**
	 * Worked out by whoever builds the menu; this class only passes it on.
	 */
	final int count;

	CommentReplyActivity$19(CommentReplyActivity activity, int count) {
		this.activity = activity;
		this.count = count;
	}

	@Override
	public final void onClick(View view) {
		activity.boostMenu.dismiss();
		CommentReplyActivity.onBoostMenuItemTap(activity, count, activity.getString(R.string.boost_self_all_stars), "all");
	}
}
