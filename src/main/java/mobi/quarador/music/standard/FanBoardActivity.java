/*
 * Shows the fan board screen. It inflates its layout into the drawer activity's content frame,
 * sets the header, background and title, attaches a FanboardAdapter to the list, and then posts
 * message code 101 to its FanBoardHandler. The handler, built with a reference to this activity,
 * does any further work on posted codes.
 */
package mobi.quarador.music.standard;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.fanboard.FanboardAdapter;
import mobi.quarador.music.standard.util.frequency.FrequencyUtil;

public class FanBoardActivity extends BaseDrawerActivity {
	/**
	 * Built once per activity instance, and every postMessage call goes through it.
	 */
	private final FanBoardHandler handler = new FanBoardHandler(this);
	FanBoardActivity self = null;
	FanboardAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getLayoutInflater();
		inflater.inflate(R.layout.fanboard_main, contentFrame);
	
		self = this;

		setupHeader(false, "#10ececec", R.drawable.menu_back);

		LinearLayout coverLayout = (LinearLayout) findViewById(R.id.main_cover_layout);
		SysApplication.getInstance().setBackgroundBitmap(coverLayout);

		TextView tx = (TextView)findViewById(R.id.backpress_pagename);
		tx.setText(getResources().getText(R.string.menu_fanboard));
		
		ListView listV = (ListView) findViewById(R.id.user_scroe_listView);
		listV.setDivider(null);
		adapter = new FanboardAdapter(this);
		listV.setAdapter(adapter);
		
		// Sent only after the adapter is attached, so the handler finds the list ready.
		postMessage(101);
	}
	
	
	/**
	 * Sends a message with the given code to the handler.
	 * @param message the message code
	 */
	public final void postMessage(int message) {
		// A new Message carries only the code in what, with no payload.
		Message m = new Message();
		m.what = message;
		handler.sendMessage(m);
	}	
	
	@Override
	protected void onResume()
	{
		super.onResume();

		// Each resume sets the browseTimes value under key 1 back to 0.
		FrequencyUtil.getInstance().browseTimes.put(1, 0);
	}

}
