/*
 * A plain tap on a reply row's comment layout hides that row's delete and block options;
 * onBindViewHolder sets it on every reply row, including rows the viewer cannot manage.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import mobi.quarador.music.standard.mainView.viewHolder.FanFeedCommentHolder;

final class CommentClickListener implements View.OnClickListener {
    final FanFeedCommentHolder holder;
    final FanFeedCommentAdapter2 outer;

    CommentClickListener(FanFeedCommentAdapter2 fanFeedCommentAdapter2,
            FanFeedCommentHolder fanFeedCommentHolder) {
        outer = fanFeedCommentAdapter2;
        holder = fanFeedCommentHolder;
    }

        @Override
        public final void onClick(final View view) {
            holder.hideDeleteLayout();
        }
    }
