/*
 * Shows the mixed redemption history: reward maps from the server and star-boost actions, sorted
 * newest first when the adapter is built. A reward row shows its name, local time and a lazily
 * loaded image. A boost row shows a summary and a thumbnail from Universal Image Loader. Tapping a
 * row opens the reward detail screen or the boosted item, and row views are reused through
 * RedeemRowHolder.
 */
package mobi.quarador.music.standard.subview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a090manika.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import mobi.quarador.music.standard.DetailActivityNew;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.NotzzActionBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.util.LazyImageLoader;

final class RedeemAdapter 
extends BaseAdapter
implements AdapterView.OnItemClickListener
{
	final FragmentTab tab;

	private Context context;
	/**
	 * The constructor replaces this with its argument, so this empty list is only the value before
	 * construction finishes.
	 */
	private List<HistoryEntry> entries = new ArrayList<HistoryEntry>();
	/**
	 * These values equal the HistoryEntry type codes, but getItemViewType chooses between them by
	 * payload class rather than by entry.type.
	 */
	private final int viewTypeReward = 1;
	private final int viewTypeAction = 2;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HistoryEntry entry = entries.get(position);
		switch (entry.type) {
		case 1:
			Intent browserIntent = new Intent(tab.getActivity(), DetailActivityNew.class);
			// Passes the reward map's string form as the detail extra and flags "isBuy" as "1".
			browserIntent.putExtra("rewardToDetail", entries.get(position).payload.toString());
			browserIntent.putExtra("isBuy", "1");
			tab.startActivity(browserIntent);
			break;
		case 2:
			// Guards the cast in case a type-2 entry holds some other payload.
			if (entry.payload instanceof NotzzActionBean) {
				NotzzFragment.loadNotzzSingle(context, ((NotzzActionBean)entry.payload).getNotzzId());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// A NotzzActionBean payload is an action row; anything else, such as a reward Map, is
		// treated as a reward row.
		if (getItem(position) instanceof NotzzActionBean) {
			return viewTypeAction;
		} else {
			return viewTypeReward;
		}
	}
	
	@Override
	public int getCount() {
		return entries==null? 0:entries.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the wrapped payload rather than the HistoryEntry, so callers receive the Map or
		// the NotzzActionBean.
		return entries.get(position).payload;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	RedeemAdapter(FragmentTab fragment, Context context, List entries) {
		tab = fragment;
		
		//register some image loader
		imageLoader = ImageLoader.getInstance();
		
		// Sorts the caller's list in place before it is stored, so the task's list is reordered as
		// well. Equal times keep reward entries ahead of actions, since Collections.sort is
		// stable.
		Collections.sort((List<HistoryEntry>)entries, new RedeemSortComparator(this, fragment));
		
		// Image options: cached in memory and on disk, downsampled by an integer factor, the old
		// image cleared before the new one loads, and RGB_565 for two bytes per pixel.
		DisplayImageOptions.Builder cfg = new DisplayImageOptions.Builder();
		cfg.cacheInMemory(true);
		cfg.cacheOnDisk(true);
		cfg.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
		cfg.resetViewBeforeLoading(true);
		cfg.considerExifParams(true);
		DisplayImageOptions option = cfg.bitmapConfig(Bitmap.Config.RGB_565).build();
		displayOptions = option;
	
		this.context = context;
		this.entries = entries;
		// Built from the tab's activity, so the tab must be attached when the adapter is
		// constructed.
		rewardLoader = new LazyImageLoader(tab.getActivity());

	}
	
	/** Using the lazyloader to display the reward image **/
	private LazyImageLoader rewardLoader;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RedeemRowHolder row = null;
		
		if (convertView == null) {
			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.redeem_listview_row, parent, false);
			row = new RedeemRowHolder(this);
			row.layout = (LinearLayout) convertView.findViewById(R.id.redeem_layout);
			row.image = (ImageView) convertView.findViewById(R.id.redeem_image);
			row.progressBar = (ProgressBar) convertView.findViewById(R.id.redeem_progressBar1);
			row.titleText = (TextView) convertView.findViewById(R.id.redeem_text_tile);
			row.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, FragmentTab.screenWidth/25);
			row.timeText = (TextView) convertView.findViewById(R.id.redeem_text_time);
			row.timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, FragmentTab.screenWidth/25);
			convertView.setTag(row);
		} else {
			row = (RedeemRowHolder) convertView.getTag();
		}
		
		// Hidden on every bind so a recycled row does not keep an old spinner; reward rows pass it
		// on to the lazy loader.
		row.progressBar.setVisibility(View.GONE);

		if(position%2==1) {
			row.layout.setBackgroundColor(Color.parseColor("#00ececec"));
		} else {
			row.layout.setBackgroundColor(Color.parseColor("#00ffffff"));
		}
		
		Object item = getItem(position);
		if (getItemViewType(position) == viewTypeReward) {
			Map map = (Map) item;
			
			String itemName = map.get("item_name").toString();
			
			// The match ignores case, so "STICKER" or "articons" also show the localized
			// emoji-menu label.
			if(itemName.equalsIgnoreCase("Sticker") || itemName.equalsIgnoreCase("Articons"))
			{
				
				itemName = tab.getResources().getString(R.string.menu_emojis);
			}
			
			row.titleText.setText(itemName);
			
			// Needs non-null "item_name", "rowversion" and "reward_link" values, because toString
			// is called on each of them.
			String createTime = map.get("rowversion").toString();
			createTime = FragmentTab.convertToLocalTime(createTime);
			row.timeText.setText(createTime);
			
			/** lazyloading **/
			rewardLoader.displayImage(convertView, map.get("reward_link").toString(), row.image, row.progressBar, position);
		} else if (getItemViewType(position) == viewTypeAction){
			NotzzActionBean action = (NotzzActionBean) item;
			// For a boost count of 3, the text is "Boosted ", the target user name, three spaces
			// and "★+3".
			row.titleText.setText(String.valueOf("Boosted " + action.getTargetUserName() + "   \u2605+" +  action.getBoostCount()));
			TimeZone tz = TimeZone.getDefault();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			formatter.setTimeZone(tz);
			// The action time is treated as epoch milliseconds and shown in the device zone, in
			// the same format convertToLocalTime produces.
			row.timeText.setText(formatter.format(new Date(action.getCreateTime())));
			// Guest users see a fixed bundled drawable in place of the thumbnail for blurred
			// feeds.
			imageLoader.displayImage(((action.isBlurFeed() && SysApplication.getInstance().isGuestUser()) ? "drawable://2130837940" : action.getThumbnail()), row.image, displayOptions);
		}
		
		return convertView;
	}

}
