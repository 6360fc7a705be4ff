/*
 * Holds the star count for the top spot. On tap it closes the menu and passes that count, a
 * confirmation text and the label "first" to onBoostMenuItemTap.
 */
package mobi.quarador.music.standard;

import android.view.View;
import quarador.android.a090manika.R;

/**
 * Boost menu option that gives just enough stars to take the top spot.
 */
final class CommentReplyActivity$18 implements View.OnClickListener {
	final CommentReplyActivity activity;
	final int count;

	CommentReplyActivity$18(CommentReplyActivity activity, int count) {
		this.activity = activity;
		this.count = count;
	}

	@Override
	public final void onClick(View view) {
		activity.boostMenu.dismiss();
		// String.format puts the count into the resource text, so that resource needs a matching
		// placeholder.
		CommentReplyActivity.onBoostMenuItemTap(activity, count,
				String.format(activity.getString(R.string.boost_self_to_first), count), "first");
	}
}
