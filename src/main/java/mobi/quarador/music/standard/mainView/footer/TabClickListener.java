/*
 * Records an analytics event named NavOptionTap, with the tab's name as the option screen, each
 * time a tab view is clicked; TabPagerAdapter attaches one listener per tab with that tab's name.
 */
package mobi.quarador.music.standard.mainView.footer;

import android.view.View;

import com.talmetec.model.EventParams;

import mobi.quarador.music.standard.application.SysApplication;

final class TabClickListener implements View.OnClickListener
{
	final String tabName;
	final TabPagerAdapter adapter;

	TabClickListener(TabPagerAdapter adapter, String tabName) {
		this.adapter = adapter;
		this.tabName = tabName;
	}

	@Override
	public final void onClick(View v)
	{
		String tag = MainTabs.logTag;
		new StringBuilder("onTabSelected name = ").append(tabName);

		// log analytics
		SysApplication.getInstance().trackingCenter.trackEventWithProps("NavOptionTap", new EventParams().setOptionScreen(tabName));
	}
}
