/*
 * Runs the history fetch off the UI thread and then fills FragmentTab's list. For "redeem" it
 * requests the user's item list, wraps the parsed rewards and the DynamoDbManager star-boost
 * actions in HistoryEntry objects, and hands them to RedeemAdapter. For "purchase" it posts the
 * account and package name, then shows tab.purchaseHistory through HistoryAdapter. The reply
 * callbacks write tab.purchaseHistory and set parsed, which gates all display in onPostExecute.
 * The progress dialog opens in onPreExecute and closes at the end of onPostExecute.
 */
package mobi.quarador.music.standard.subview;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import quarador.android.a090manika.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import mobi.quarador.music.download.DynamoDbManager;
import mobi.quarador.music.api.MembershipManager;
import mobi.quarador.music.standard.domain.NotzzActionBean;
import mobi.quarador.music.standard.util.ResultCallback;
import mobi.quarador.music.standard.util.ServerClient;

final class LoadHistoryTask extends AsyncTask {
	final FragmentTab tab;
	final Map params;
	final String type;
	/**
	 * Only the reply callbacks set this; while it is false, onPostExecute leaves both the list and
	 * the empty-state text untouched.
	 */
	boolean parsed;

	LoadHistoryTask(FragmentTab tab, Map params, String type) {
		this.tab = tab;
		this.parsed = false;
		this.params = params;
		this.type = type;
	}

	@Override
	protected final Object doInBackground(Object[] args) {
		return loadItems();
	}

	@Override
	protected final void onPostExecute(Object obj) {
		List list = (List)obj;
		super.onPostExecute(list);
		// The activity check skips UI work once the fragment is detached, because getActivity then
		// returns null.
		if(parsed && tab.getActivity() != null) {
			if(type.equals("redeem")) {
				if(list!=null && list.size()>0) {
					tab.redeemAdapter = new RedeemAdapter(tab, tab.getActivity().getApplicationContext(), list);
					tab.listView.setOnItemClickListener(tab.redeemAdapter);
					tab.listView.setAdapter(tab.redeemAdapter);
				} else {
					tab.noRecord.setText(R.string.CreditRedemptionNoRecord);
					tab.noRecord.setVisibility(View.VISIBLE);
				}
				
			} else if(type.equals("purchase")) {
				// The purchase branch ignores the returned list, which is null for this type, and
				// reads the field the callback filled instead.
				if(tab.purchaseHistory!=null && tab.purchaseHistory.size()>0) {
					tab.purchaseAdapter = new HistoryAdapter(tab, tab.getActivity().getApplicationContext(), tab.purchaseHistory);
					tab.listView.setAdapter(tab.purchaseAdapter);
				} else {
					tab.noRecord.setText(R.string.CreditHistoryNoRecord);
					tab.noRecord.setVisibility(View.VISIBLE);
				}
			}
		}
		// Runs whatever the outcome, so the dialog is closed once the task finishes; the null
		// check covers a tab already destroyed.
		if(tab.progressDialog!=null)
			tab.progressDialog.dismiss();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before doInBackground; onCreateView builds the dialog before it
		// starts the task.
		tab.progressDialog.show();
	}

	private List loadItems() {
		List list = new ArrayList();
		if(type.equals("redeem")) {
			Map map = params;
			ResultCallback resultcallback = new RedeemReplyCallback(this);
			ServerClient.fetchUserItemList(map, resultcallback);
		
	    	HistoryEntry entry = null;
	    	
			// Reward rows come from tab.purchaseHistory as RedeemReplyCallback left it; if the
			// field is still null, only boost actions are listed.
			if (tab.purchaseHistory != null) {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
	    		for (Map history : tab.purchaseHistory) {
					// Stays 0 when rowversion fails to parse, which puts that reward after every
					// entry with a positive time in the newest-first sort.
					long hCreateTime = 0;
					try {
						// rowversion is read as a UTC time and turned into epoch milliseconds, the
						// same unit the action times use in the sort.
						hCreateTime = formatter.parse(String.valueOf(history.get("rowversion"))).getTime();
					} catch (ParseException ex) {
						Log.e("FragmentTab", "convertToLocalTime - ParseException");
					}
					entry = new HistoryEntry(tab, 1, history, hCreateTime);
					list.add(entry);
				}
	    	}
				
	    	/* process NotzzActionBean */
	    	List<NotzzActionBean> notzzActions = DynamoDbManager.instance.queryStarBoostHistory();
	    	if (notzzActions != null) {
	    		for (NotzzActionBean action : notzzActions) {
					entry = new HistoryEntry(tab, 2, action, action.getCreateTime());
					list.add(entry);
	    		}
	    	}
	    	
		} else {
			if(type.equals("purchase")) {
				Map map1 = params;
				ResultCallback resultcallback1 = new PurchaseReplyCallback(this);

			    Map map3 = new HashMap();
			    map3.put("account", map1.get("account"));
			    
			    MembershipManager mm = MembershipManager.getInstance();
			    String packageName = mm.getConvertPackageName();
			    map3.put("packagename", packageName);
			    
			    ServerClient.sendPostEncrypt((new StringBuilder()).append(ServerClient.baseUrl).append("/EMS/iaph").toString(), map3, resultcallback1);
			}
			// Purchase data lives in tab.purchaseHistory, so every non-redeem type returns no
			// list.
			list = null;
		}
		return list;
	}
}
