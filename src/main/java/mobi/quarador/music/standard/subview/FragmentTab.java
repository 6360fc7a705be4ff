/*
 * Shows one history list, either purchases or redemptions, chosen by the "key" fragment argument.
 * onCreate caches the app config, server client and screen width. onCreateView binds the list and
 * its empty-state text, prepares a blocking progress dialog and starts LoadHistoryTask. That task
 * later fills the list through an adapter or shows the empty-state message. The static screenWidth
 * and convertToLocalTime are shared with the row adapters.
 */
package mobi.quarador.music.standard.subview;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import quarador.android.a090manika.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.ServerClient;
import mobi.quarador.music.standard.util.UserAccount;

public class FragmentTab extends Fragment {
	static final String tag = FragmentTab.class.getSimpleName();

	@BindView(R.id.history_fragment_listview) ListView listView;
	@BindView(R.id.no_record) TextView noRecord;

	ProgressDialog progressDialog;

	/**
	 * Static so the adapters can size rows without holding a tab reference; it is overwritten on
	 * every onCreate.
	 */
	static int screenWidth;
	AppConfig config;


	ServerClient client;

	/**
	 * The reply callbacks fill this from the parsed server JSON; LoadHistoryTask and
	 * HistoryAdapter then read it.
	 */
	List<Map<String, Object>> purchaseHistory;

	HistoryAdapter purchaseAdapter;
	RedeemAdapter redeemAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		config = SysApplication.getInstance().appConfig;
		client = config.serverClient;
		screenWidth = config.screenWidth;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without arguments this stays empty and matches neither "redeem" nor "purchase", so the
		// task then loads and shows nothing.
		String type = "";
		
		if(getArguments()!=null )
			type = getArguments().getString("key");

		View v = inflater.inflate(R.layout.history_fragment_layout, container, false);
		ButterKnife.bind(this, v);

		progressDialog = new ProgressDialog(getActivity());
		// Non-cancelable, so the user waits until LoadHistoryTask.onPostExecute dismisses it.
		progressDialog.setCancelable(false);

		listView.setDivider(null);

		Map params = new HashMap();
		params.put("account", UserAccount.instance.getUserAccount());

		// With no network the task never runs, so the list stays empty and the empty-state text
		// stays hidden.
		if(SysApplication.getInstance().networkAvailable) {
			new LoadHistoryTask(this, params, type).execute();
		}

		return v;
	}

   

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Nulling the field after dismissing lets a late onPostExecute skip its own dismiss
		// through its null check.
		if(progressDialog!=null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" as UTC and reformats it in the device zone without seconds. For
	 * example, 12:00:30 UTC shows as 14:00 where the default zone is two hours ahead.
	 */
	static String convertToLocalTime(String strDate){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

		Date convertedDate = null;
		try {
			convertedDate = formatter.parse(strDate);
		} catch (ParseException e) {
			Log.e("FragmentTab", "convertToLocalTime - ParseException");
		}
		TimeZone tz = TimeZone.getDefault();
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		formatter.setTimeZone(tz);
		return formatter.format(convertedDate);
	}

}
