package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;

import mobi.quarador.music.standard.mainView.adapter.FanFeedCommentAdapter;

/**
 * Long press toggles this row's menu; the adapter tracks one open holder so only one menu is open
 * at a time.
 */
final class FanFeedCommentHolder$4 implements View.OnLongClickListener {
    final FanFeedCommentAdapter adapter;
    final boolean debugMode;
    final FanFeedCommentHolder holder;
    final boolean isOwnComment;

    FanFeedCommentHolder$4(FanFeedCommentHolder holder, FanFeedCommentAdapter adapter, boolean debugMode, boolean isOwnComment) {
        this.holder = holder;
        this.adapter = adapter;
        this.debugMode = debugMode;
        this.isOwnComment = isOwnComment;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (holder.deleteLayout.getVisibility() == 0) {
            holder.hideDeleteLayout();
        } else {
            // Closes the menu of the previously opened row before recording this one.
            if (adapter.commentHolder != null) {
                adapter.commentHolder.hideDeleteLayout();
            }
            adapter.commentHolder = holder;
            holder.showDeleteLayout();
        }
        // Returning true consumes the long press so no plain click follows it.
        return true;
    }
}
