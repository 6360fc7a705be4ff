/*
 * Download callback for a reply author's superstar data: on success it stores the result in the
 * activity's userCache under the user id, attaches it to the reply, and, when an adapter exists,
 * asks it to redraw its items.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.download.task.DownloadSuperstarListener;
import mobi.quarador.music.standard.domain.CommentReplyBean;
import mobi.quarador.music.standard.domain.SuperStarBean;

final class CommentReplyActivity$11$1 implements DownloadSuperstarListener {
	final CommentReplyActivity$11 owner;
	final long userId;
	final CommentReplyBean reply;

	CommentReplyActivity$11$1(CommentReplyActivity$11 owner, final long userId, final CommentReplyBean reply) {
		this.owner = owner;
		this.userId = userId;
		this.reply = reply;
	}

	@Override
	public final void onSuccess(final SuperStarBean superStar) {
		owner.activity.userCache.put(userId, superStar);
		reply.superStar = superStar;
		if (owner.activity.adapter != null) {
			owner.activity.adapter.refreshItems();
		}
	}
}
