package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import mobi.quarador.music.standard.mainView.viewHolder.FanFeedCommentHolder;

/**
 * Long press toggles this row's delete/block options and keeps at most one row open across the
 * adapter.
 */
final class CommentLongClickListener implements View.OnLongClickListener {
    final View optionLayout;
    final FanFeedCommentHolder holder;
    final boolean isAdmin;
    final boolean isSelf;
    final FanFeedCommentAdapter2 outer;

    CommentLongClickListener(FanFeedCommentAdapter2 fanFeedCommentAdapter2, View optionLayout,
            FanFeedCommentHolder fanFeedCommentHolder, boolean isAdmin, boolean isSelf) {
        outer = fanFeedCommentAdapter2;
        this.optionLayout = optionLayout;
        holder = fanFeedCommentHolder;
        this.isAdmin = isAdmin;
        this.isSelf = isSelf;
    }

        @Override
        public final boolean onLongClick(final View view) {
            // optionLayout is the delete layout passed in at bind time, so its visibility shows
            // whether the options are open.
            if (optionLayout.getVisibility() == View.VISIBLE) {
                this.holder.hideDeleteLayout();
            } else {
                if (outer.selectedHolder != null) {
                    outer.selectedHolder.hideDeleteLayout();
                }
                outer.selectedHolder = holder;
                holder.showDeleteLayout();
            }
            // Consumes the long press so no ordinary click follows it.
            return true;
        }
    }
