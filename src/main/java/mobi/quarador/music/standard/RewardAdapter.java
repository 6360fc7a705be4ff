/*
 * Supplies list rows for a RewardActivity, each backed by a map with keys such as item_heart,
 * item_name, item_info, reward_link and, optionally, isBuy. The maps are either built from the
 * activity's stored TrackInfo entries or taken from a list the caller passes in. getView recycles
 * or inflates a row and sizes it from BaseDrawerActivity's screen dimensions. It then fills the
 * texts, hands the artwork link to a LazyImageLoader, and picks the footer text and heart icon
 * from the heart count and the purchase flag.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.entity.TrackInfo;
import mobi.quarador.music.standard.util.LazyImageLoader;

final class RewardAdapter extends BaseAdapter
{
	private Context context;
	private LazyImageLoader loader;
	List<Map<String, Object>> items;
	final RewardActivity activity;

	/**
	 * With a null browse list, the rows are built from ra.storedRewards. Otherwise the given list
	 * itself backs the adapter through a synchronized view, so later changes to it appear in the
	 * rows.
	 */
	RewardAdapter(RewardActivity ra, Context cxt, List browse)
	{
		activity = ra;
		context = cxt;
		loader = new LazyImageLoader(ra);
		if(browse == null)
		{
			items = new ArrayList();
			String type;
			String info;
			String reward_link;
			String item_heart;
			TrackInfo trackInfo;
			Map<String, Object> mapItem;
			// The map is appended in the loop's update step, so each entry is added only after all
			// its keys are filled.
			for(Iterator trackiterator = ra.storedRewards.iterator(); trackiterator.hasNext(); items.add(mapItem))
			{
				trackInfo = (TrackInfo)trackiterator.next();
				mapItem = new HashMap();
				// The value is stored as text and read back in getView through Double.parseDouble,
				// so both "3" and "3.0" parse.
				item_heart = String.valueOf(trackInfo.version);
				mapItem.put("item_heart", item_heart);
				reward_link = trackInfo.artwork;
				mapItem.put("reward_link", reward_link);
				type = trackInfo.type;
				mapItem.put("item_name", type);
				info = trackInfo.url;
				mapItem.put("item_detail", info);
				info = trackInfo.title;
				mapItem.put("item_info", info);
			}

		} else
		{
			items = Collections.synchronizedList(browse);
		}
	}

	public final int getCount()
	{
		return items.size();
	}

	public final Object getItem(int i)
	{
		return items.get(i);
	}

	public final long getItemId(int i)
	{
		return (long)i;
	}

	public final View getView(int i, View convertView, ViewGroup parent)
	{
		final View rowView;
		ItemViewHolder holder;
		// A new row is inflated only when there is no view to recycle. The holder kept in the
		// row's tag spares the findViewById lookups when the row is reused.
		if(convertView == null)
		{
			rowView = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.reward_listview_row, parent, false);
			holder = new ItemViewHolder(this);
			holder.root = (LinearLayout)rowView.findViewById(R.id.reward_layout);
			android.view.ViewGroup.LayoutParams layoutparams = holder.root.getLayoutParams();
			// Each row is 15 percent of the screen height, so a 1920 px tall screen gives 288 px.
			layoutparams.height = (int)((double)BaseDrawerActivity.screenHeight * 0.14999999999999999D);
			holder.root.setLayoutParams(layoutparams);
			holder.icon = (ImageView)rowView.findViewById(R.id.reward_left_image);
			holder.progressBar = (ProgressBar)rowView.findViewById(R.id.reward_progressBar1);
			holder.titleText = (TextView)rowView.findViewById(R.id.reward_top_text);
			// Unit 0 means pixels, so a 1080 px wide screen gives text about 43 px high.
			holder.titleText.setTextSize(0, BaseDrawerActivity.screenWidth / 25);
			holder.subtitleText = (TextView)rowView.findViewById(R.id.reward_middle_text);
			holder.subtitleText.setTextSize(0, BaseDrawerActivity.screenWidth / 25);
			holder.thumbnail = (ImageView)rowView.findViewById(R.id.reward_right_image);
			holder.footerText = (TextView)rowView.findViewById(R.id.reward_bottom_text);
			holder.footerText.setTextSize(0, BaseDrawerActivity.screenWidth / 25);
			rowView.setTag(holder);
		} else
		{
			rowView = convertView;
			holder = (ItemViewHolder)rowView.getTag();
		}
		if(i % 2 == 1)
			holder.root.setBackgroundColor(Color.parseColor("#00ececec"));
		else
			holder.root.setBackgroundColor(Color.parseColor("#00ffffff"));
		// The heart value is truncated to an int, so "2.0" becomes 2 and "2.9" also becomes 2.
		final Integer heart = Integer.valueOf((int)Double.parseDouble(((Map) (items.get(i))).get("item_heart").toString()));
		String item_name = ((Map) (items.get(i))).get("item_name").toString();
		if(item_name.equalsIgnoreCase("Sticker") || item_name.equalsIgnoreCase("Articons"))
			item_name = activity.getResources().getString(R.string.menu_emojis);
		holder.titleText.setText(item_name);
		holder.subtitleText.setText(((Map) (items.get(i))).get("item_info").toString());
		
		loader.displayImage(rowView, ((Map) (items.get(i))).get("reward_link").toString(), holder.icon, holder.progressBar, i);
		
		final String string = heart.toString();
		
		// A count of zero shows the free label instead of 0.
		final CharSequence string2 = Integer.parseInt(string) == 0 ? activity.getResources().getText(R.string.detail_free) : string;
		holder.footerText.setText(string2);
		// The purchase styling runs only when the activity has reward items and the row map
		// carries isBuy. A value of "1" marks a bought item; any other value marks an unbought
		// one.
		if(activity.rewardItems != null && ((Map) (items.get(i))).get("isBuy") != null)
			if(((Map) (items.get(i))).get("isBuy").equals("1"))
			{
				holder.thumbnail.setImageResource(R.drawable.ico_heart_gray);
				holder.footerText.setText(activity.getResources().getText(R.string.detail_open));
				holder.footerText.setTextColor(activity.getResources().getColor(R.color.secondary_color));
			} else
			{
				holder.thumbnail.setImageResource(R.drawable.ico_heart_gold);
				holder.footerText.setTextColor(activity.getResources().getColor(R.color.main_color));
			}
		return rowView;
	}

}
