/*
 * Handles a portrait tap on a reply that is not an artist's, has no stars and is not the current
 * user's. It only records "ReplyPortraitTap" with the unboosted type and the reply's lastUpdate
 * and commentId, and changes no view or data.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import com.talmetec.model.BoostType;
import com.talmetec.model.EventParams;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.CommentReplyBean;

final class UnboostedClickListener implements View.OnClickListener {
    final CommentReplyAdapter adapter;
    final CommentReplyBean comment;

    UnboostedClickListener(CommentReplyAdapter adapter, CommentReplyBean comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        SysApplication.getInstance().trackingCenter.trackEventWithProps("ReplyPortraitTap",
                new EventParams().setPostCommentType(comment.lastUpdate, comment.commentId, BoostType.unboosted));
    }
}
