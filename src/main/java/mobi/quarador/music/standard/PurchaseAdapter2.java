/*
 * Backs the purchase list. Each row shows a SongInfo's title and a button whose label switches to
 * a purchasing message while the item's explicitChecked flag is set. Rows are inflated once, sized
 * from the owning PurchaseFragment's screenHeight field, and reused through a PurchaseViewHolder2
 * stored in the view's tag. The adapter holds the fragment's items list by reference, so the
 * fragment must call notifyDataSetChanged after changing that list.
 */
package mobi.quarador.music.standard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import quarador.android.a090manika.R;

import java.util.List;

import mobi.quarador.music.standard.domain.SongInfo;

final class PurchaseAdapter2 extends BaseAdapter {
	private Context context;
	private List<SongInfo> items;
    final PurchaseFragment fragment;

	PurchaseAdapter2(PurchaseFragment fragment, Context context, List<SongInfo> items) {
        this.fragment = fragment;
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public SongInfo getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an item's id shifts when the fragment removes earlier
		// products from the shared list.
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		PurchaseViewHolder2 holder = null;
		if (v == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = mInflater.inflate(R.layout.purchase_listview_row, parent, false);
            ViewGroup.LayoutParams params = v.getLayoutParams();
			holder  = new PurchaseViewHolder2(this);

			// Row height is 10.6% of the fragment's screenHeight, truncated by the cast, so 1920
			// gives 203 pixels. It is applied only when a row is inflated; recycled rows keep the
			// height they already have.
			params.height = (int)(fragment.screenHeight * 0.106);
			v.setLayoutParams(params);

			holder.textView = (TextView) v.findViewById(R.id.purchase_text);
			holder.button = (Button) v.findViewById(R.id.purchase_imagebtn);
			v.setTag(holder);
		} else {
			holder = (PurchaseViewHolder2) v.getTag();
		}

		SongInfo song = getItemAt(position);

		holder.textView.setText(song.title);
		// The label is set on both branches because a recycled row still carries the previous
		// item's text.
		if (song.explicitChecked) {
			holder.button.setText(R.string.iap_purchasing);
		} else {
			holder.button.setText(song.getDisplayName());
		}

		return v;
	}
}
