/*
 * Wraps another adapter and places header views before its rows and footer views after them. View
 * types encode the row kind: headers count up from Integer.MIN_VALUE, footers count up from
 * Integer.MIN_VALUE / 2, and wrapped types are shifted up by Integer.MAX_VALUE / 2.
 * onCreateViewHolder decodes them back. Wrapped positions are offset by the header count, and
 * HeaderFooterDataObserver forwards the wrapped adapter's notifications with the same offset.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private RecyclerView.AdapterDataObserver dataObserver = new HeaderFooterDataObserver(this);

    public ArrayList<View> footers = new ArrayList<View>();
    /**
     * Left null by the no-argument constructor, yet getItemCount, getItemViewType and
     * onBindViewHolder all dereference it; assigning the field directly also skips observer
     * registration.
     */
    public RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter;

    ArrayList<View> headers = new ArrayList<View>();

    public HeaderFooterAdapter() {

    }

    public HeaderFooterAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        if (wrappedAdapter != null) {
            notifyItemRangeRemoved(headers.size(), wrappedAdapter.getItemCount());
            wrappedAdapter.unregisterAdapterDataObserver(dataObserver);
        }

        wrappedAdapter = adapter;
        // Registering lets inner changes be re-announced at shifted positions.
        wrappedAdapter.registerAdapterDataObserver(dataObserver);
        notifyItemRangeInserted(headers.size(), wrappedAdapter.getItemCount());
    }

    public final View getFirstFooter() {
        return footers.size() > 0 ? footers.get(0) : null;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Header index is viewType - Integer.MIN_VALUE, so Integer.MIN_VALUE + 1 gives
        // headers.get(1).
        if (viewType < Integer.MIN_VALUE + headers.size()) {
            return new HeaderFooterViewHolder(headers.get(viewType - Integer.MIN_VALUE));
        }

        // Footer types start at Integer.MIN_VALUE / 2, well above the header types, so header and
        // footer types do not overlap.
        if (viewType >= Integer.MIN_VALUE / 2 && viewType < Integer.MAX_VALUE / 2) {
            return new HeaderFooterViewHolder(footers.get(viewType - (Integer.MIN_VALUE / 2)));
        }
        else {
            // Wrapped types must lie between 0 and Integer.MAX_VALUE / 2 - 1; a negative one would
            // land in the footer range above.
            return wrappedAdapter.onCreateViewHolder(parent, viewType - (Integer.MAX_VALUE / 2));
        }
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final int headers = this.headers.size();
        // Header and footer views are used as given, with no binding.
        if (position < headers || position >= headers + this.wrappedAdapter.getItemCount()) {
            // header and footer rows span the full width
            final ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams)layoutParams).setFullSpan(true);

            }
            return;
        }
        // The inner position excludes headers: with 2 headers, position 5 binds inner item 3.
        this.wrappedAdapter.onBindViewHolder(viewHolder, position - headers);
    }

    @Override
    public final int getItemCount() {
        return this.headers.size() + this.footers.size() + this.wrappedAdapter.getItemCount();
    }

    @Override
    public final int getItemViewType(final int position) {
        int viewType;
        final int itemCount = this.wrappedAdapter.getItemCount();
        final int headers = this.headers.size();
        // Example with 2 headers and 4 wrapped items: positions 0 and 1 are headers, 2 to 5 are
        // wrapped rows, and position 7 is footer index 1.
        if (position < headers) {
            viewType = position + Integer.MIN_VALUE;
        } else if (headers <= position && position < headers + itemCount) {
            final int innerType = this.wrappedAdapter.getItemViewType(position - headers);
            // Keeps the shifted type below Integer.MAX_VALUE, so the sum never overflows.
            if (innerType >= Integer.MAX_VALUE / 2) {
                throw new IllegalArgumentException("your adapter's return value of getViewTypeCount() must < Integer.MAX_VALUE / 2");
            }
            viewType = Integer.MAX_VALUE / 2 + innerType;
        }
        else {
            // Footer index 0 gives Integer.MIN_VALUE / 2, and each later footer adds 1.
            viewType = Integer.MIN_VALUE / 2 + position - headers - itemCount;
        }
        return viewType;
    }

}
