package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import com.talmetec.model.BoostType;
import com.talmetec.model.EventParams;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.CommentBean;

/**
 * Logs a portrait tap on a comment with the admin boost type.
 */
final class CommentAdapter$1 implements View.OnClickListener
{
    final CommentAdapter adapter;
    final CommentBean comment;

    CommentAdapter$1(CommentAdapter paramCommentAdapter, CommentBean paramCommentBean)
    {
        adapter = paramCommentAdapter;
        comment = paramCommentBean;
    }

    @Override
    public final void onClick(View paramView)
    {
        SysApplication.getInstance().trackingCenter.trackEventWithProps("CommentPortraitTap", new EventParams().setPostCommentType(this.adapter.topic.notzzId, this.comment.commentId, BoostType.admin));
    }
}
