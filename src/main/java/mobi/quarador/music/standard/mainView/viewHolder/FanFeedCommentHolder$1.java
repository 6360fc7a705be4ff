package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;

/**
 * Row tap that only closes the delete/block menu.
 */
final class FanFeedCommentHolder$1 implements View.OnClickListener {
    final FanFeedCommentHolder holder;

    FanFeedCommentHolder$1(FanFeedCommentHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        holder.deleteLayout.setVisibility(View.GONE);
        holder.blockLayout.setVisibility(View.INVISIBLE);
    }
}
