/*
 * Click listener that sets the activity's permission state to 0; what each state does is decided
 * in setPermissionState.
 */
package mobi.quarador.music.standard;

import android.view.View;

/**
 * Articon button before storage access is held: it starts the permission flow.
 */
final class CommentReplyActivity$27 implements View.OnClickListener {
	final CommentReplyActivity activity;

	CommentReplyActivity$27(CommentReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.setPermissionState(0);
	}
}
