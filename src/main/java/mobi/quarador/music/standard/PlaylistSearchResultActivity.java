/*
 * Shows search results from the shared SourceRepository as a two-group expandable list. Group 0
 * holds the pending items and group 1 the items that map to existing songs. Only one group is open
 * at a time. The back key, the header back button and Done all call addSelectedSongs. That method
 * writes the toggles back, adds the enabled pending items to the playlist and finishes.
 */
package mobi.quarador.music.standard;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import quarador.android.a090manika.R;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.aggregate.listview.ExpandablePlaylist;
import mobi.quarador.music.aggregate.listview.PlaylistSearchAdapter;
import mobi.quarador.music.aggregate.source.PlaylistItem;
import mobi.quarador.music.aggregate.source.SourceRepository;
import mobi.quarador.music.aggregate.source.SourceType;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

public class PlaylistSearchResultActivity extends BaseDrawerActivity
{
	PlaylistSearchAdapter adapter;

	ExpandablePlaylist expandableList;

	private SourceRepository searchData;

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.activity_playlist_search_result);
		setupHeader(false, "#10ececec", R.drawable.menu_back);
		expandableList = (ExpandablePlaylist) findViewById(R.id.content_search);
		expandableList.setDivider(null);
		searchData = SourceRepository.instance;

		// The adapter receives these same list objects, so addSelectedSongs later reads exactly
		// the lists the screen shows.
		final List<PlaylistItem> pendingItems = searchData.pendingItems;
		final List<PlaylistItem> items = searchData.items;
		adapter = new PlaylistSearchAdapter(this);
		PlaylistSearchAdapter playlistSearchAdapter = adapter;
		playlistSearchAdapter.primaryItems = pendingItems;
		playlistSearchAdapter.defaultChildCount = pendingItems.size();
		// With six or more pending items hasMoreResults is set; exactly five leaves it false.
		if (playlistSearchAdapter.defaultChildCount > 5)
			playlistSearchAdapter.hasMoreResults = true;


		adapter.secondaryItems = items;
		expandableList.setAdapter(adapter);

		expandableList.setOnGroupExpandListener(new SingleGroupExpandListener(this));

		// Opens the pending group if it has entries, otherwise the playlist group; with both
		// empty, nothing is expanded.
		if (pendingItems.size() > 0)
			expandableList.expandGroup(0);
		else if (items.size() > 0)
			expandableList.expandGroup(1);

		final TextView tvDone = (TextView) findViewById(R.id.tvDone);
		tvDone.setVisibility(View.VISIBLE);
		tvDone.setTypeface(SysApplication.typeface);
		tvDone.setOnClickListener(new DoneClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
	{
		// Key code 4 is KeyEvent.KEYCODE_BACK. Back commits the selection and finishes, and
		// returning true stops the default back handling.
		if (keyCode == 4)
		{
			addSelectedSongs();
			return true;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	@Override
	final void setupHeader(boolean b, String s, int n)
	{
		super.setupHeader(b, s, n);
		final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.main_cover_layout);
		SysApplication.getInstance().setBackgroundBitmap(relativeLayout);
		((ImageButton) findViewById(R.id.btnHeart)).setOnClickListener(null);
		final Button button = (Button) findViewById(R.id.backpress_image_btn);
		button.setOnClickListener(new HeaderBackClickListener(this));
		final TextView textView = (TextView) findViewById(R.id.backpress_pagename);
		textView.setText(this.getResources().getText(R.string.search));
	}

	/**
	 * adds the selected songs to the actual playlist
	 */
	final void addSelectedSongs()
	{
		// Works in two passes. First it copies each result's enabled flag onto the song at its
		// order index. Then it builds playlist entries from the enabled pending items. Every path
		// ends in finish().
		int i, itemCount;
		PlaylistItem songItem;
		final SourceRepository p = searchData;
		itemCount = p.items.size();
		// write the selection state back to the songs already in the playlist
		for (i = 0; i < itemCount; i++)
		{
			songItem = p.items.get(i);
			final int order = songItem.order;
			// A negative order is skipped, so those items are never written back.
			if (order >= 0)
			{
				// A non-negative order indexes p.songs directly, so it must be below
				// p.songs.size().
				p.songs.get(order).selected = songItem.enabled;
			}
		}
		itemCount = p.pendingItems.size();
		// With no pending items, only the write-back above applies before finishing.
		if (itemCount == 0)
		{
			finish();
			return;
		}
		final List<PlaylistItem> list = new ArrayList<PlaylistItem>();
		for (i = 0; i < itemCount; i++)
		{
			songItem = p.pendingItems.get(i);
			if (songItem.enabled)
			{
				// Any source other than TYPE_EMU_APP gets the SoundCloud tag.
				String sourceTag = "Type_SoundCloud";
				if (songItem.song == SourceType.TYPE_EMU_APP)
				{
					sourceTag = "Type_EMUApp";
				}
				final PlaylistItem newItem = new PlaylistItem(songItem.song, sourceTag, songItem.songName, songItem.songUri);
				newItem.subtitle = songItem.subtitle;
				newItem.tag = songItem.tag;
				list.add(newItem);
			}
		}
		// Logs the count of enabled pending items, zero included, before the empty check.
		AmplitudeUtils.writeData("AddSongs", "" + list.size());
		if (list.size() != 0)
		{
			ToastHelper.makeToastFromResource(p.context, R.string.added_to_playlist, Toast.LENGTH_LONG).show();
			// The songs go into the playlist manager, and any attached adapter is then handed that
			// manager's playlist; with no adapter, only the data changes.
			mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance().insertExternalSongs(list);
			if (mobi.quarador.music.aggregate.PlaylistManager.instance.adapter != null)
				mobi.quarador.music.aggregate.PlaylistManager.instance.adapter.setSongs(mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance().playlist);
			// Cleared only when something was added; if every pending item was disabled, they all
			// stay in the repository.
			p.pendingItems.clear();
		}
		finish();
	}

	/**
	 * Header back button; it commits through addSelectedSongs, the same as Done and the back key.
	 */
	static final class HeaderBackClickListener implements android.view.View.OnClickListener {
		final PlaylistSearchResultActivity activity;
		HeaderBackClickListener(final PlaylistSearchResultActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(final View view) {
			activity.addSelectedSongs();
		}
	}

	static final class DoneClickListener implements android.view.View.OnClickListener {
		final PlaylistSearchResultActivity activity;

		DoneClickListener(PlaylistSearchResultActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(final View view) {
			activity.addSelectedSongs();
		}
	}

	/**
	 * Keeps one group open: expanding a group collapses every other one, then selects the expanded
	 * group.
	 */
	static final class SingleGroupExpandListener implements android.widget.ExpandableListView.OnGroupExpandListener {

		final PlaylistSearchResultActivity activity;

		SingleGroupExpandListener(final PlaylistSearchResultActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public final void onGroupExpand(final int groupPosition)
		{
			final int groupCount = activity.adapter.getGroupCount();
			for (int i = 0; i < groupCount; ++i)
			{
				if (i != groupPosition)
				{
					activity.expandableList.collapseGroup(i);
				}
			}
			activity.expandableList.setSelectedGroup(groupPosition);
		}
	}
}
