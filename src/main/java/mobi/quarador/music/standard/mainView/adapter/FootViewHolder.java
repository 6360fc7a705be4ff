/*
 * Holder for the footer row FanFeedAdapter adds after its last post; it keeps only the inflated
 * view.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * FanFeedAdapter的footView的ViewHolder
 */
final class FootViewHolder extends RecyclerView.ViewHolder {
    FootViewHolder(View rootView) {
        super(rootView);
    }
}
