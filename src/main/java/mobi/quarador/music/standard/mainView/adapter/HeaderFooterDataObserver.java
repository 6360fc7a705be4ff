/*
 * Forwards change notifications from the wrapped adapter to HeaderFooterAdapter, adding the header
 * count so positions address the combined list. The count is read at each notification, so headers
 * must already be in place when the wrapped adapter reports.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.support.v7.widget.RecyclerView;

final class HeaderFooterDataObserver extends RecyclerView.AdapterDataObserver {
    final HeaderFooterAdapter outer;

    HeaderFooterDataObserver(HeaderFooterAdapter adapter) {
        outer = adapter;
    }

        @Override
        public final void onChanged() {
            super.onChanged();
            // A full change needs no offset.
            this.outer.notifyDataSetChanged();
        }

        @Override
        public final void onItemRangeChanged(final int positionStart, final int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            // With 2 headers, an inner change at 0 for 3 items becomes outer positions 2 to 4.
            this.outer.notifyItemRangeChanged(positionStart + this.outer.headers.size(), itemCount);
        }

        @Override
        public final void onItemRangeInserted(final int positionStart, final int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            // Footers need no handling of their own, since they shift along with the inserted or
            // removed rows.
            this.outer.notifyItemRangeInserted(positionStart + this.outer.headers.size(), itemCount);
        }

        @Override
        public final void onItemRangeRemoved(final int positionStart, final int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            this.outer.notifyItemRangeRemoved(positionStart + this.outer.headers.size(), itemCount);
        }

        @Override
        public final void onItemRangeMoved(final int fromPosition, final int toPosition, final int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            final int size = this.outer.headers.size();
            // Moves are reported as a range change covering both positions. With 1 header, moving 0
            // to 3 for 1 item marks 4 rows starting at position 1.
            this.outer.notifyItemRangeChanged(Math.min(fromPosition, toPosition) + size, Math.abs(toPosition - fromPosition) + itemCount);
        }
    }
