/*
 * Records an analytics event when the portrait of an artist's reply is tapped, without changing
 * any view or data. The event carries the reply's lastUpdate and commentId tagged with the admin
 * boost type, which sets it apart from the other portrait listeners that send the same event name.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import com.talmetec.model.BoostType;
import com.talmetec.model.EventParams;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.CommentReplyBean;

final class CommentPortraitClickListener implements View.OnClickListener {
    final CommentReplyAdapter adapter;
    final CommentReplyBean comment;

    CommentPortraitClickListener(CommentReplyAdapter adapter, CommentReplyBean comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        SysApplication.getInstance().trackingCenter.trackEventWithProps("ReplyPortraitTap",
                new EventParams().setPostCommentType(comment.lastUpdate, comment.commentId, BoostType.admin));
    }
}
