/*
 * Turns the purchase-history maps into list rows. Each row shows the "wording" and "heart" values
 * joined by " : ", the "rowversion" time in local form, and a fixed heart icon. Row views are
 * inflated once and reused through a HistoryRowHolder kept in the view tag. Text and icon sizes
 * come from FragmentTab.screenWidth.
 */
package mobi.quarador.music.standard.subview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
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

final class HistoryAdapter extends BaseAdapter {
	final FragmentTab tab;

	private Context context;
	/**
	 * The constructor stores the caller's list by reference, so this is the same object
	 * LoadHistoryTask passes in, tab.purchaseHistory.
	 */
	private List<Map<String, Object>> items;

	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, because rows carry no stable key of their own.
		return position;
	}
	
	HistoryAdapter(FragmentTab fragment, Context context, List items) {
		tab = fragment;
		this.context = context;
		this.items = items;
	}
	
	 /**
	 * <p>getView.
	 * </p>
	 *
	 * @see android.widget.Adapter#getView(int, View, ViewGroup)
	 * @param position
	 *            a int.
	 * @param convertView
	 *            a {@link View} object.
	 * @param parent
	 *            a {@link ViewGroup} object.
	 * @return a {@link View} object.
	 */
	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
		 HistoryRowHolder row = null;
	
	 if (convertView == null) {
		 LayoutInflater inflater = (LayoutInflater)
				 context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
	 convertView = inflater.inflate(R.layout.redeem_listview_row,
	 parent, false);
	
	 row = new HistoryRowHolder(this);
	
	 row.layout = (LinearLayout) convertView.findViewById(R.id.redeem_layout);
	 row.image = (ImageView) convertView.findViewById(R.id.redeem_image);
	 // Set once per inflated row, since every purchase row shows the same icon.
	 row.image.setBackgroundResource(R.drawable.hearts_icon);
	 row.progressBar = (ProgressBar) convertView.findViewById(R.id.redeem_progressBar1);
	 // Purchase rows load no remote image, so the spinner stays hidden.
	 row.progressBar.setVisibility(View.GONE);
	
	 row.titleText = (TextView) convertView.findViewById(R.id.redeem_text_tile);
	 // Pixel size is one 25th of the screen width, integer-divided; a 1080 px width gives 43 px.
	 row.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, FragmentTab.screenWidth/25);
	
	 row.timeText = (TextView) convertView.findViewById(R.id.redeem_text_time);
	 row.timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, FragmentTab.screenWidth/25);
	
	 convertView.setTag(row);
	 } else {
	 row = (HistoryRowHolder) convertView.getTag();
	 }
	
	 // Alternates the background by row parity; it is reapplied on every bind so recycled views
	 // match their new position.
	 if(position%2==1) {
		 row.layout.setBackgroundColor(Color.parseColor("#00ececec"));
	 } else {
		 row.layout.setBackgroundColor(Color.parseColor("#00ffffff"));
	 }
	
	 // Square icon at a tenth of the screen width, for example 108 px on a 1080 px screen.
	 tab.config.setViewSize(row.image, (int)((double)FragmentTab.screenWidth*0.10D), (int)((double)FragmentTab.screenWidth*0.10D));
	 // Each item needs non-null "wording" and "heart" values, because toString is called on them
	 // directly.
	 row.titleText.setText(items.get(position).get("wording").toString() + " : " + 
			 items.get(position).get("heart").toString());
	
	 String createTime = items.get(position).get("rowversion").toString();
	 createTime = FragmentTab.convertToLocalTime(createTime);
	 row.timeText.setText(createTime);
	 return convertView;
	 }

}
