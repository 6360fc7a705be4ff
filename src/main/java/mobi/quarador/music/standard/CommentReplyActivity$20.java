/*
 * Closes the boost menu and asks for a single star with the label "one".
 */
package mobi.quarador.music.standard;

import android.view.View;

/**
 * Boost menu option that gives one star, without a confirmation.
 */
final class CommentReplyActivity$20 implements View.OnClickListener {
	final CommentReplyActivity activity;

	CommentReplyActivity$20(CommentReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.boostMenu.dismiss();
		// The count is fixed at 1 and no text is passed.
		CommentReplyActivity.onBoostMenuItemTap(activity, 1, null, "one");
	}
}
