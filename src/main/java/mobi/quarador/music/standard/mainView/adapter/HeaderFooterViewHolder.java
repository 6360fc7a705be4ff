/*
 * Plain holder for a header or footer view, which HeaderFooterAdapter never binds.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
    public HeaderFooterViewHolder(final View view) {
        super(view);
    }
}
