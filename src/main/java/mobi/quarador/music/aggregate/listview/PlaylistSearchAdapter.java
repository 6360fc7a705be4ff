/*
 * Feeds an ExpandableListView with two groups of playlist search results. Group 0 draws rows from
 * primaryItems and group 1 from secondaryItems, with header text from a string array. A row click
 * either opens an app entry's link or flips the item's enabled flag. After a flip it marks both
 * playlist managers as changed and calls notifyDataSetChanged, so rows and headers redraw. While
 * hasMoreResults is set, group 0 is cut to six rows, and the last of these becomes a "show more"
 * entry.
 */
package mobi.quarador.music.aggregate.listview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import quarador.android.a090manika.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.aggregate.source.PlaylistItem;
import mobi.quarador.music.aggregate.source.SourceType;
import mobi.quarador.music.aggregate.playlist.PlaylistManager;
import mobi.quarador.music.standard.application.SysApplication;

public final class PlaylistSearchAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Children of group 0. getChild indexes this list directly, so it must hold at least as many
	 * items as getChildrenCount reports for the group.
	 */
	public List<PlaylistItem> primaryItems = new ArrayList<PlaylistItem>();
	public List<PlaylistItem> secondaryItems = new ArrayList<PlaylistItem>();
	
	/**
	 * When true, group 0 reports six rows and the sixth is drawn as the show-more entry.
	 */
	public boolean hasMoreResults;
	
	/**
	 * Row count of group 0 once hasMoreResults is false. It is read but never assigned in this
	 * class, so its owner must keep it no larger than primaryItems.size().
	 */
	public int defaultChildCount;

	private DisplayImageOptions displayOptions;
	private LayoutInflater mInflater;

	private String[] groupTitles;
	private int iconSizePx;

	/**
	 * Scaled song icons keyed by title, so each original bitmap from the app-wide cache is scaled
	 * only once per adapter.
	 */
	private Map<String, Drawable> drawableCache = new HashMap<String, Drawable>();
	
	private ImageLoader imageLoader;
	Context context;

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public PlaylistSearchAdapter(final Context context) {
		// Loading, empty-URI and failed loads all show the same placeholder. Images are cached on
		// disk only and decoded with integer subsampling in RGB_565, which uses 2 bytes per pixel
		// instead of 4.
		DisplayImageOptions.Builder optBuilder = new DisplayImageOptions.Builder();
		optBuilder.showImageOnLoading(R.drawable.sound_cloud_icon);
		optBuilder.showImageForEmptyUri(R.drawable.sound_cloud_icon);
		optBuilder.showImageOnFail(R.drawable.sound_cloud_icon);
		optBuilder.cacheInMemory(false);
		optBuilder.cacheOnDisk(true);
		optBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
		optBuilder.considerExifParams(true);
		displayOptions = optBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();
		this.imageLoader = ImageLoader.getInstance();
		
		this.context = context;
		mInflater = LayoutInflater.from(context);
		groupTitles = context.getResources().getStringArray(R.array.playlist_search_group);
		// 30dp in pixels, truncated to int: for example 60 at density 2.0, or 45 at 1.5. It is
		// used for both sides of scaled song icons.
		iconSizePx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, this.context.getResources().getDisplayMetrics());
	}

	static void toggleGroup(ExpandableListView listView, int groupPosition) {
		if (listView.isGroupExpanded(groupPosition)) {
			listView.collapseGroup(groupPosition);
		} else {
			listView.expandGroup(groupPosition);
		}
	}

	static void selectItem(PlaylistSearchAdapter adapter, PlaylistItem item) {
		adapter.onChildClicked(item);
	}

	// Shows every primary result again, as the "show more" row does.
	static void reloadResults(PlaylistSearchAdapter adapter) {
		adapter.hasMoreResults = false;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Groups other than 0 and 1 give null; getChildrenCount reports 0 for them, so they are
		// never asked for children.
		PlaylistItem child = null;
		switch (groupPosition) {
		case 0:
			child = primaryItems.get(childPosition); 
			break;
		case 1:
			child = secondaryItems.get(childPosition); 
			break;
		}
		
		return child;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// A new row is inflated and its views are cached in a ViewHolder tag. A recycled row has
		// its icon cleared and any pending load for it cancelled, so an image meant for the
		// previous item cannot land here.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.playlist_search_child, parent, false);
			holder = new ViewHolder();
			holder.layout = (LinearLayout) convertView.findViewById(R.id.playlist_search_child_layout);
			holder.selectIcon = (ImageView) convertView.findViewById(R.id.child_select);
			holder.icon = (ImageView) convertView.findViewById(R.id.child_icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.child_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.icon.setImageResource(0);
			imageLoader.cancelDisplayTask(holder.icon);
		}

		final PlaylistItem item = (PlaylistItem) getChild(groupPosition, childPosition); 
		// The listener captures this row's item, so it is rebuilt on every bind.
		holder.layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onChildClicked(item);
			}
		});
		
		// Group 0 uses add-style select icons and group 1 radio-style icons, each chosen by the
		// item's enabled flag.
		if (groupPosition == 0) {
			holder.selectIcon.setBackgroundResource(item.enabled ?
				R.drawable.cover_playlist_add_select : R.drawable.cover_playlist_add);
		} else {
			holder.selectIcon.setBackgroundResource(item.enabled ?
				R.drawable.cover_playlist_radiobutton_select : R.drawable.cover_playlist_radiobutton);
		}
		
		String title = item.title;
		String songName = item.songName;
		holder.titleView.setTextColor(context.getResources().getColor(R.color.color_playlist_child_title_text));
		holder.titleView.setTypeface(SysApplication.typeface, Typeface.NORMAL);
		if (item.song == SourceType.TYPE_EMU_APP)
			holder.titleView.setText(title);
		else
			holder.titleView.setText(songName);
		
		Map<String, Drawable> song = ((SysApplication) context.getApplicationContext()).drawableCache;
		// subtitle holds the image URL for app and SoundCloud entries; the literal text "null"
		// marks that there is none.
		String imageUrl = item.subtitle;
		
		switch (item.song) {
		case TYPE_EMU_APP:
			if (!"null".equals(imageUrl))
				imageLoader.displayImage(imageUrl, holder.icon, displayOptions);
			break;
		case TYPE_EMU_SONG:
			// Scaled icons are cached per title
			Drawable originScaledDrawable = drawableCache.get(title);
			if (originScaledDrawable == null) {
				// Assumes drawableCache holds a BitmapDrawable for this title; a missing entry or
				// another Drawable type throws here.
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(((BitmapDrawable)song.get(title)).getBitmap(), iconSizePx, iconSizePx, false);
				originScaledDrawable = new BitmapDrawable(context.getResources(), scaledBitmap);
				drawableCache.put(title, originScaledDrawable);
			}
			holder.icon.setImageDrawable(originScaledDrawable);
			break;
		case TYPE_MY_MUSIC:
			holder.icon.setImageResource(R.drawable.mymusic_icon);
			break;
		case TYPE_SOUNDCLOUD:
			// A SoundCloud entry with no URL loads a fixed drawable URI through the same loader.
			if ("null".equals(imageUrl))
				loadImage("drawable://2130837917", holder.icon);
			else
				loadImage(imageUrl, holder.icon);
			break;
		default:
			break;
		}
		
		// Visibility, typeface and title listener are reset on every bind, because a recycled view
		// may have been the show-more row, which changes all three.
		holder.selectIcon.setVisibility(View.VISIBLE);
		holder.icon.setVisibility(View.VISIBLE);
		holder.titleView.setTypeface(SysApplication.typeface, Typeface.NORMAL);
		holder.titleView.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				onChildClicked(item);
			}
		});
		
		// The sixth row of the first group becomes a "show more" entry
		if (hasMoreResults && groupPosition == 0 && childPosition == 5) {
			// The item at index 5 is not shown. Tapping clears hasMoreResults, so the row count
			// goes, for example, from 6 to a defaultChildCount of 20, and notifyDataSetChanged
			// redraws the full list.
			holder.selectIcon.setVisibility(View.INVISIBLE);
			holder.icon.setVisibility(View.INVISIBLE);
			holder.titleView.setText(R.string.show_more_results);
			holder.titleView.setTypeface(SysApplication.typeface, Typeface.BOLD);
			OnClickListener showMoreListener = new OnClickListener() {			
				@Override
				public void onClick(View v) {
					hasMoreResults = false;
					notifyDataSetChanged();
				}
			};
			holder.titleView.setOnClickListener(showMoreListener);
			holder.layout.setOnClickListener(showMoreListener);
		}
		return convertView;
	}

	private void loadImage(String url, ImageView imageView) {
		imageLoader.displayImage(url, imageView, displayOptions, new SimpleImageLoadingListener() {
		});
		
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		switch (groupPosition) {
		case 0:
			// With hasMoreResults set, group 0 reports 6 rows: five items plus the show-more row.
			count = hasMoreResults ? 6 : defaultChildCount;
			break;
		case 1:
			count = secondaryItems.size();
			break;
		default:
			break;
		}
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupTitles[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return groupTitles.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		String title = groupTitles[groupPosition];

		LinearLayout ll = (LinearLayout) mInflater.inflate(R.layout.playlist_search_group, null);
		TextView tv = (TextView) ll.findViewById(R.id.group_tv);
		tv.setText(title);

		// Requires parent to be the ExpandableListView, because toggleGroup expands and collapses
		// groups through it.
		final ExpandableListView eView = (ExpandableListView) parent;
		
		final ImageView dropBtn = (ImageView) ll.findViewById(R.id.group_indicator_button);
		dropBtn.setBackgroundResource(isExpanded ?
			R.drawable.cover_playlist_close : R.drawable.cover_playlist_expand);
		dropBtn.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				toggleGroup(eView, groupPosition);
			}
		});
		
		tv.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				toggleGroup(eView, groupPosition);
			}
		});
		
		// The header shows as selected when any counted child is enabled; items beyond the
		// show-more cut are not checked.
		boolean isGroupSelected = false;
		for (int childPosition = 0; childPosition < getChildrenCount(groupPosition); childPosition++) {
			PlaylistItem item = (PlaylistItem)getChild(groupPosition, childPosition);
			if (item.enabled) {
				isGroupSelected = true;
				break;
			}
		}
		
		final ImageButton groupSelectIcon = (ImageButton) ll.findViewById(R.id.group_select);
		groupSelectIcon.setSelected(isGroupSelected);
		groupSelectIcon.setBackgroundResource(isGroupSelected ?
				R.drawable.cover_playlist_radiobutton_select : R.drawable.cover_playlist_radiobutton);
		groupSelectIcon.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Each counted child is set to the opposite of the header's state. A partly
				// selected group therefore becomes fully cleared, and an unselected one becomes
				// fully selected.
				for (int childPosition = 0; childPosition < getChildrenCount(groupPosition); childPosition++) {
					PlaylistItem item = (PlaylistItem)getChild(groupPosition, childPosition);
					item.enabled = !groupSelectIcon.isSelected();
				}
				PlaylistManager.getExistingInstance().playlistChanged = true;
				mobi.quarador.music.aggregate.PlaylistManager.instance.dirty = true;
				notifyDataSetChanged();
			}
		});
		
		// Group 0 has no group-wide select control. The expand arrow is hidden when a group has no
		// items, and it is always hidden for any group past the second.
		if (groupPosition == 0) {
			groupSelectIcon.setVisibility(View.INVISIBLE);
			dropBtn.setVisibility(primaryItems.size() == 0 ? View.GONE : View.VISIBLE);
		} else if (groupPosition == 1) {
			groupSelectIcon.setVisibility(View.VISIBLE);
			dropBtn.setVisibility(secondaryItems.size() == 0 ? View.GONE : View.VISIBLE);
		} else {
			dropBtn.setVisibility(View.GONE);
		}
		
		return ll;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	// App entries open their link; other entries toggle their selection
	private void onChildClicked(PlaylistItem item) {
		if (item.song == SourceType.TYPE_EMU_APP) {
			// Uri.parse throws on a null tag, which holds the store link of an app entry.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.tag)));
		} else {
			// Notifying after the flip redraws the row icon and also the header, whose selected
			// state is derived from its children.
			item.enabled = !item.enabled;
			PlaylistManager.getExistingInstance().playlistChanged = true;
			mobi.quarador.music.aggregate.PlaylistManager.instance.dirty = true;
			notifyDataSetChanged();
		}
	}
	
}
