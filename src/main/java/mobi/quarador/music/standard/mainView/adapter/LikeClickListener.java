/*
 * Handles a portrait tap on the user's own reply. It tracks the tap as boosted, then sends
 * addSuperStar for the superstar's post with LikeCallback handling the result. If an earlier like
 * is still pending, it sends nothing.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import com.talmetec.model.BoostType;
import com.talmetec.model.EventParams;

import mobi.quarador.music.api2.ServerApi;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.CommentReplyBean;
import mobi.quarador.music.standard.domain.SuperStarBean;

final class LikeClickListener implements View.OnClickListener {
    final CommentReplyAdapter adapter;
    final CommentReplyBean comment;
    final SuperStarBean superStar;

    LikeClickListener(CommentReplyAdapter adapter, CommentReplyBean comment, SuperStarBean superStar) {
        this.adapter = adapter;
        this.comment = comment;
        this.superStar = superStar;
    }

    @Override
    public final void onClick(View v) {
        SysApplication.getInstance().trackingCenter.trackEventWithProps("ReplyPortraitTap",
                new EventParams().setPostCommentType(comment.lastUpdate, comment.commentId, BoostType.boosted));
        new StringBuilder("addLike() ==> addLiking: ").append(adapter.liking);
        // liking is set before the request and cleared only by LikeCallback, so at most one like
        // request is pending at a time.
        if (!adapter.liking) {
            adapter.liking = true;
            ServerApi.addSuperStar(true, superStar.notzzId, 1, 0L, new LikeCallback(adapter, superStar));
        }
    }
}
