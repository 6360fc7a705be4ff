package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import com.talmetec.model.EventParams;

import mobi.quarador.music.standard.ScreenType;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.CommentBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;

/**
 * Opens the reply thread for a comment after logging the tap.
 */
final class CommentAdapter$2 implements View.OnClickListener
{
    final CommentAdapter adapter;
    final CommentBean comment;
    final NotzzCommentViewHolder holder;

    CommentAdapter$2(CommentAdapter paramCommentAdapter, CommentBean paramCommentBean, NotzzCommentViewHolder paramNotzzCommentViewHolder)
    {
        adapter = paramCommentAdapter;
        comment = paramCommentBean;
        holder = paramNotzzCommentViewHolder;
    }

    @Override
    public final void onClick(View paramView)
    {
        SysApplication.getInstance().trackingCenter.trackEventWithProps("CommentThreadTap", new EventParams().setPostId(this.adapter.topic.notzzId).setCommentId(this.comment.commentId));
        // Open action layouts are closed first so they are not left showing on return.
        this.holder.resetActionLayouts();
        NotzzFragment.openReplyPage(this.adapter.activity, this.comment, false, ScreenType.COMMENT, 0L, null);
    }
}
