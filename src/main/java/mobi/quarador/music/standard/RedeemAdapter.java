/*
 * Lists redeem records held as maps, showing each row's item_name and rowversion values on
 * alternating background shades. Rows are inflated once and reused through a RedeemViewHolder kept
 * in the view's tag. The rows list belongs to the caller and is used directly, so changes to it
 * appear after notifyDataSetChanged.
 */
package mobi.quarador.music.standard;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import quarador.android.a090manika.R;

import java.util.List;
import java.util.Map;

final class RedeemAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> rows;
    final RedeemActivity activity;

	public RedeemAdapter(RedeemActivity activity, Context context, List<Map<String, Object>> items) {
        this.activity = activity;
		this.context = context;
		this.rows = items;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		RedeemViewHolder holder = null;
		if (v == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = mInflater.inflate(R.layout.redeem_listview_row, parent, false);

			holder = new RedeemViewHolder(this);
			holder.layout = (LinearLayout) v.findViewById(R.id.redeem_layout);
			holder.image = (ImageView) v.findViewById(R.id.redeem_image);
			holder.progressBar = (ProgressBar) v.findViewById(R.id.redeem_progressBar1);
			holder.titleView = (TextView) v.findViewById(R.id.redeem_text_tile);
			holder.timeView = (TextView) v.findViewById(R.id.redeem_text_time);

			v.setTag(holder);
		} else {
			holder = (RedeemViewHolder) v.getTag();
		}

		// Odd positions get grey and even ones white. Both branches set a colour because a
		// recycled row keeps its previous background; for example, position 3 is grey and position
		// 4 is white.
		if (position % 2 == 1) {
			holder.layout.setBackgroundColor(Color.parseColor("#ececec"));
		} else {
			holder.layout.setBackgroundColor(Color.parseColor("#ffffff"));
		}

		// Each map must hold non-null item_name and rowversion entries, because toString is called
		// on them directly.
		holder.titleView.setText(rows.get(position).get("item_name").toString());
		holder.timeView.setText(rows.get(position).get("rowversion").toString());

		return v;
	}
}
