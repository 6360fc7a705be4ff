package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import com.talmetec.model.BoostType;
import com.talmetec.model.EventParams;

import mobi.quarador.music.api2.ServerApi;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.CommentBean;
import mobi.quarador.music.standard.domain.SuperStarBean;

/**
 * Sends one star to the topic when a boosted portrait is tapped.
 */
final class CommentAdapter$7 implements View.OnClickListener
{
    final CommentAdapter adapter;
    final CommentBean comment;
    final SuperStarBean superStar;

    CommentAdapter$7(CommentAdapter paramCommentAdapter, CommentBean paramCommentBean, SuperStarBean paramSuperStarBean)
    {
        adapter = paramCommentAdapter;
        comment = paramCommentBean;
        superStar = paramSuperStarBean;
    }

    @Override
    public final void onClick(View paramView)
    {
        SysApplication.getInstance().trackingCenter.trackEventWithProps("CommentPortraitTap", new EventParams().setPostCommentType(this.adapter.topic.notzzId, this.comment.commentId, BoostType.boosted));
        CommentAdapter localCommentAdapter = this.adapter;
        SuperStarBean localSuperStarBean = this.superStar;
        new StringBuilder("addLike() ==> addLiking: ").append(localCommentAdapter.loading);
        // The loading flag blocks a second request until the callback clears it.
        if (!localCommentAdapter.loading)
        {
            localCommentAdapter.loading = true;
            ServerApi.addSuperStar(true, localCommentAdapter.topic.notzzId, 1, 0L, new CommentAdapter$3(localCommentAdapter, localSuperStarBean));
        }
    }
}
