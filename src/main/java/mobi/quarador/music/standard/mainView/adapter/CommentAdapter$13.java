/*
 * Click listener for a comment row's block action. It reads the block message and two reason
 * labels from the adapter's activity and opens a two-button confirmation dialog. The callback
 * (CommentAdapter$13$1) keeps this listener so it can reach the same adapter, holder and comment.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.domain.CommentBean;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;
import mobi.quarador.music.standard.util.ConfirmDialogs;

final class CommentAdapter$13 implements View.OnClickListener
{
    final CommentAdapter adapter;
    final NotzzCommentViewHolder holder;
    final CommentBean comment;

    CommentAdapter$13(CommentAdapter paramCommentAdapter, NotzzCommentViewHolder paramNotzzCommentViewHolder, CommentBean paramCommentBean)
    {
        adapter = paramCommentAdapter;
        holder = paramNotzzCommentViewHolder;
        comment = paramCommentBean;
    }

    @Override
    public final void onClick(View paramView)
    {
        String spam = this.adapter.activity.getString(R.string.feed_block_spam);
        String abusive = this.adapter.activity.getString(R.string.feed_block_abusive);
        // Each label is used twice: as a button caption and as the reason string sent with the
        // block request. The reason sent is therefore the localized text the user saw.
        ConfirmDialogs.showConfirm(this.adapter.activity, this.adapter.activity.getString(R.string.feed_block_message), spam, abusive, new CommentAdapter$13$1(this, spam, abusive));
    }
}
