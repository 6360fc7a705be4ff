/*
 * Serves the static MainTabs.fragments list to the ViewPager and builds each tab's custom view.
 * Pages come straight from that shared list, so its order is the tab order, and it must be filled
 * before the pager asks for items. setupTabIcons runs after the TabLayout is bound to the pager
 * and gives each tab a state-list icon, an optional notification dot and an analytics click
 * listener.
 */
package mobi.quarador.music.standard.mainView.footer;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.application.SysApplication;

final class TabPagerAdapter extends FragmentPagerAdapter
{
	final MainTabs owner;
	TabPagerAdapter(MainTabs frag, FragmentManager fm)
	{
		super(fm);
		owner = frag;
	}

	@Override
	public final Fragment getItem(int position) {

		return MainTabs.fragments.get(position);
	}

	@Override
	public final int getCount()
	{
		return MainTabs.fragments.size();
	}

	final void setupTabIcons()
	{
		// Skipped entirely when the tab strip is hidden, so tabs then keep their default views and
		// report no notification dot.
		if (owner.tabLayout.getVisibility() == View.VISIBLE) {
			int count = owner.tabLayout.getTabCount();
			for (int i = 0; i < count; i++) {
				TabLayout.Tab tabAt = owner.tabLayout.getTabAt(i);
				if (tabAt == null) continue;

				View v = LayoutInflater.from(owner.activity).inflate(R.layout.custom_tab, null);
				ImageView imgTab = (ImageView) v.findViewById(R.id.tab_icon);

				StateListDrawable states = new StateListDrawable();
				Resources resources = owner.activity.getResources();
				Bitmap focusImg = BitmapFactory.decodeResource(resources, getTabIconResId(i, true));
				BitmapDrawable focusImgDraw = new BitmapDrawable(resources, focusImg);
				// Pressed, focused and selected share the focus bitmap. The empty state set is
				// added last as the fallback, because a StateListDrawable uses the first entry
				// that matches.
				states.addState(new int[]{android.R.attr.state_pressed}, focusImgDraw);
				states.addState(new int[]{android.R.attr.state_focused}, focusImgDraw);
				states.addState(new int[]{android.R.attr.state_selected}, focusImgDraw);

				Bitmap normalImg = BitmapFactory.decodeResource(resources, getTabIconResId(i, false));
				BitmapDrawable normalImgDraw = new BitmapDrawable(resources, normalImg);
				states.addState(new int[]{}, normalImgDraw);

				imgTab.setImageDrawable(states);
				tabAt.setCustomView(v);

				if (v != null) {
					// The fragment's "name" argument tags the tab's parent view and names the tab
					// for analytics; only the "Action" tab has its dot restored.
					String tabName = MainTabs.fragments.get(i).getArguments().getString("name");
					View imvNotifyDot = v.findViewById(R.id.notify_icon);
					// set up for Action Dot
					if ("Action".equals(tabName)) {
						SysApplication sysApp = SysApplication.getInstance();
						if (sysApp.showActionDot == null) {
							// Loaded lazily, once, from the same default-preferences key that
							// setTabNotifyDot writes, with false as the default.
							sysApp.showActionDot = PreferenceManager.getDefaultSharedPreferences(sysApp).getBoolean("isShowActionDot", false);
						}
						if (sysApp.showActionDot)
							owner.animateNotifyIcon(imvNotifyDot);
					}

					View parent = (View) v.getParent();
					parent.setTag(tabName);
					parent.setOnClickListener(new TabClickListener(TabPagerAdapter.this, tabName));
				}
			}
		}
	}

	private int getTabIconResId(int pos, boolean getFocus)
	{
		// Icon names come from the fragment's tabFocus or tabNormal argument and are looked up as
		// drawables in the app package; getIdentifier returns 0 when no such drawable exists.
		Bundle args = MainTabs.fragments.get(pos).getArguments();
		String name = args.getString(getFocus ? "tabFocus" : "tabNormal");

		return owner.activity.getResources().getIdentifier(name, "drawable", owner.activity.getPackageName());
	}

}
