/*
 * Tapping the body of a reply row closes that row's open action layouts through
 * resetActionLayouts, the same reset the delete and block actions run first.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;

final class CollapseClickListener implements View.OnClickListener {
    final CommentReplyAdapter adapter;
    final NotzzCommentViewHolder holder;

    CollapseClickListener(CommentReplyAdapter adapter, NotzzCommentViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        holder.resetActionLayouts();
    }
}
