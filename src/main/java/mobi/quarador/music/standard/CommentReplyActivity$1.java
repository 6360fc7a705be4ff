package mobi.quarador.music.standard;

import android.view.View;

import com.talmetec.model.EventParams;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Only records the tap. Focus and keyboard handling happen elsewhere.
 */
final class CommentReplyActivity$1 implements View.OnClickListener {
	final CommentReplyActivity activity;

	CommentReplyActivity$1(CommentReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		SysApplication.getInstance().trackingCenter.trackEventWithProps("ReplyInputTap", new EventParams()
				.setPostId(activity.commentInfo.id)
				.setCommentId(activity.commentInfo.commentId));
	}
}
