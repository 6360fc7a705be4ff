/*
 * Shows the user's rewards as a list, first from a local store and then, when the device is online
 * and an account is set, from the server. Each onResume wires list listeners and runs an
 * AsyncTask. onPreExecute shows cached rows at once, or a progress dialog when there are none.
 * doInBackground either requests the item list or reads only downloaded rows. onPostExecute binds
 * the adapter and a click listener once success is set. parseRewards turns the server reply into
 * ordered rows and rewrites the stored table. The task, the fetch callback and the click handler
 * all share storedRewards, rewardItems and adapter.
 */
package mobi.quarador.music.standard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quarador.android.a090manika.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.database.RewardStore;
import mobi.quarador.music.entity.TrackInfo;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.ResultCallback;
import mobi.quarador.music.standard.util.UserAccount;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.frequency.FrequencyUtil;

import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class RewardActivity extends BaseDrawerActivity {
	
	/**
	 * Tag for the error log written when parseRewards cannot parse a reply.
	 */
	protected static final String TAG    = RewardActivity.class.getSimpleName();
	/**
	 * Store used both to read cached rewards and to replace them after a successful fetch.
	 */
	RewardStore database;
	
	ProgressDialog progressDialog;
	/**
	 * Rewards last read from the store. Its size decides whether the progress dialog shows and
	 * whether parsing is posted to the list's thread.
	 */
	List <TrackInfo> storedRewards;
	ListView listView;
	/**
	 * Rows backing the adapter and the click handler. parseRewards clears and refills this same
	 * list, so it must already be set, as onPreExecute does when online.
	 */
	List<Map<String, Object>> rewardItems;
	RewardAdapter adapter;
	/**
	 * Set on ACTION_DOWN and cleared by the next scroll-state change, so only scrolls that begin
	 * with a touch are recorded.
	 */
	boolean touching = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates into the drawer's contentFrame rather than calling setContentView, which keeps
		// the base drawer layout around this page.
		getLayoutInflater().inflate(R.layout.reward_main, contentFrame);
		database = RewardStore.getInstance(this);
		setupHeader(false, "#10ececec", R.drawable.menu_back);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Resets the browseTimes entry under key 1 to zero on every resume.
		FrequencyUtil.getInstance().browseTimes.put(1, 0);

		ProgressBar progressBar = new ProgressBar(this);
		// A new dialog is made on each resume and cannot be cancelled. Only onPostExecute or
		// onDestroy dismisses it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		listView = (ListView) this.findViewById(R.id.reward_listview);
		listView.setDivider(null);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int newState) {
				if(touching){
					touching = false;
					// commit writes the flag synchronously; it stays true once the user has
					// scrolled the list by touch.
					prefsEditor.putBoolean("reward_onScrollStateChanged",true).commit();
				}
			}
			
			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			
			}
		});
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						touching = true;
						break;
					case MotionEvent.ACTION_UP:
						break;
					case MotionEvent.ACTION_MOVE:
						break;
					default:
						break;
				}
				// Returning false leaves the event to the ListView, so scrolling and item clicks
				// still work.
				return false;
			}
		});
		
		final Map<String, String> data = new HashMap<>();
		data.put("account", UserAccount.instance.getUserAccount());
		SysApplication app = (SysApplication) getApplication();
		// Network state is read once per resume; a later change does not affect this task run.
		final boolean online = app.networkAvailable;
		
		AsyncTask<Object, Integer, Object> asyncTask = new AsyncTask<Object, Integer, Object>() {
			// Written by doInBackground or the fetch callback, and read in onPostExecute to decide
			// whether to rebind the list.
			boolean success = false;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if(online){
					// Runs on the UI thread, so cached rewards appear before any network work
					// starts.
					storedRewards = database.loadRewards();
					
					rewardItems = rowsOf(storedRewards);
					// For example, with 4 cached rewards the list shows 4 rows and no dialog; with
					// 0, the dialog stays up until onPostExecute.
					if (storedRewards.size() > 0) {
						adapter = new RewardAdapter(RewardActivity.this, getApplicationContext(), rewardItems );
						listView.setAdapter(adapter);
					} else {
						progressDialog.show();
					}
				}
			}
			
			@Override
			protected Object doInBackground(Object... params) {
				// An empty account takes the stored-rows branch even when the network is up.
				if(online && !UserAccount.instance.getUserAccount().isEmpty()) {
					// When cached rows are on screen, parsing is posted to the list's thread
					// because it changes the adapter's list. Otherwise it runs on whichever thread
					// delivers the callback.
					userInfo.fetchItemList(data, new ResultCallback() {
						@Override
						public void onResult(final String res) {
							if (storedRewards.size() > 0) {
								listView.post(new Runnable() {
									public void run() {
										success = parseRewards(res);
									}
								});
							} else {
								success = parseRewards(res);
							}
						}
					});
				} else {
					// only rewards already marked as downloaded are shown offline
					database.database = database.helper.getReadableDatabase();
					List<TrackInfo> downloadedRewards = new ArrayList<>();
					// Reads every column in the store's column list, for rows with isdownload=1
					// only.
					Cursor cursor = database.database.query("rewardTable", database.columns, "isdownload=1", null, null, null, null);
					cursor.moveToFirst();
					// On an empty result moveToFirst fails and isAfterLast is true, so the loop
					// body does not run.
					while (!cursor.isAfterLast()) {
						downloadedRewards.add(RewardStore.fromCursor(cursor));
						cursor.moveToNext();
					}
					cursor.close();
					storedRewards = downloadedRewards;
					rewardItems = rowsOf(downloadedRewards);
					// Success is set even for zero rows, so onPostExecute still binds an empty
					// adapter.
					success = true;
				}
				return null;
			}


			@Override
			protected void onPostExecute(Object o) {
				super.onPostExecute(o);
				// When success is false, the list keeps whatever onPreExecute bound, and the
				// dialog is still dismissed.
				if(success){
					if(rewardItems!=null){
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// rowsOf never puts a preview_image key, so rows from the store
								// don't open details; only rows parsed from the server can.
								if (  rewardItems.get(position).get("preview_image")!=null){
									
									// Increments the application's counter for key R12 before
									// opening the detail screen.
									SysApplication.incrementKeyCount("R12");

									if(!(activity instanceof  RewardActivity)){
										AmplitudeUtils.calcData("CheckRewardsItem");
									}
									
									Intent detailsIntent=new Intent(RewardActivity.this,DetailActivityNew.class);
									// The row is passed as its Map toString text, not as JSON, so
									// the detail screen must read that form.
									detailsIntent.putExtra("rewardToDetail",rewardItems.get(position).toString());
									startActivity(detailsIntent);
								}
							}
						});
					}
					// Replaces any adapter set in onPreExecute with one over the current
					// rewardItems.
					adapter=new RewardAdapter(RewardActivity.this,getApplicationContext(),rewardItems);
					listView.setAdapter(adapter);
				}
				// The null check covers a task that finishes after onDestroy has nulled the
				// dialog.
				if(progressDialog != null)
					progressDialog.dismiss();
				
			}
			
		};
		asyncTask.execute();
		
	}

	/** The list rows of stored rewards, under the keys the adapter reads. */
	private static List<Map<String, Object>> rowsOf(List<TrackInfo> rewards) {
		// An empty reward list gives an empty row list.
		List<Map<String, Object>> rows = new ArrayList<>();
		for(TrackInfo trackInfo: rewards){
			Map<String, Object> rewardMap = new HashMap<>();
			rewardMap.put("item_heart", trackInfo.version);
			rewardMap.put("reward_link", trackInfo.artwork);
			rewardMap.put("item_name", trackInfo.type);
			rewardMap.put("item_detail", trackInfo.url);
			rewardMap.put("item_info", trackInfo.title);
			rows.add(rewardMap);
		}
		return rows;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing and nulling here makes onPostExecute skip its dismiss if the task ends after
		// the activity is gone.
		if( progressDialog!=null ) {
			progressDialog.dismiss();
			progressDialog=null;
		}
	}
	
	/**
	 * Runs the base header setup, then sets the shared background bitmap on main_cover_layout and
	 * shows the rewards title.
	 */
	@Override
    final void setupHeader(boolean showBackPress, String colorString, int backImg)
	{
		super.setupHeader(showBackPress,colorString,backImg);
		RelativeLayout mainCoverLayout=(RelativeLayout)this.findViewById(R.id.main_cover_layout);
		SysApplication.getInstance().setBackgroundBitmap(mainCoverLayout);
		TextView pageName=(TextView)this.findViewById(R.id.backpress_pagename);
		pageName.setText(getResources().getText(R.string.menu_rewards));

	}
	
	/**
	 * Filters the reply to active entries, puts those with an order first in ascending order, then
	 * the rest in random order. It replaces rewardItems in place and overwrites the stored table.
	 * Returns true only after the store write.
	 */
	boolean parseRewards(String result){
		boolean success = false;
		JSONParser parser = new JSONParser();
		try{
			List<Map<String, Object>> rewardBodies = (List<Map<String, Object>>)parser.parse(result);
			int bodySize = rewardBodies.size();
			new ArrayList<>();
			List<Map<String, Object>> activeRewardBodies = new ArrayList<>();
			List<Map<String, Object>> activeUnorderedRewardBodies = new ArrayList<>();
			for (int i = 0; i < bodySize; i++) {
				Map<String, Object> rewardMap = rewardBodies.get(i);
				// An entry counts only when active is the string "1". With no order, or order -1,
				// it is unordered; any other order makes it ordered. Inactive entries are dropped.
				if(rewardMap.get("active").equals("1") && (rewardMap.get("order") == null || Integer.parseInt(rewardMap.get("order").toString())==-1)) {
					activeUnorderedRewardBodies.add(rewardMap);
				} else if(rewardMap.get("active").equals("1") && rewardMap.get("order") != null && Integer.parseInt(rewardMap.get("order").toString())!=-1) {
					activeRewardBodies.add(rewardMap);
				}
			}
			// Sorts ascending by order; for example, orders 3, 1, 2 become 1, 2, 3.
			Collections.sort(activeRewardBodies, new Comparator<Map<String, Object>>() {
				
				@Override
				public int compare(Map<String, Object> map1, Map<String, Object> map2) {
					// ascending by "order"
					int order1 = Integer.parseInt(map1.get("order").toString());
					int order2 = Integer.parseInt(map2.get("order").toString());
					return order1 - order2;
				}
			});
			
			// Unordered entries are shuffled on each parse and always follow the ordered ones.
			Collections.shuffle(activeUnorderedRewardBodies);
			activeRewardBodies.addAll(activeUnorderedRewardBodies);
			
			// Refilling the existing list keeps every adapter that holds it pointing at the new
			// content.
			rewardItems.clear();
			rewardItems.addAll(activeRewardBodies);
			// replace the cached rewards with the fresh list
			RewardStore store = database;
			// Deletes every row before inserting, so the store then holds exactly the parsed rows.
			store.database = store.helper.getWritableDatabase();
			store.database.delete("rewardTable", null, null);
			database.insertRewards(rewardItems);
			// A ParseException is thrown before rewardItems is cleared, so the rows and the store
			// keep their old contents and false is returned.
			success = true;
		}catch (ParseException e){
			Log.e(TAG, "error ==" + e);
		}
		
		return success;
	}
}
