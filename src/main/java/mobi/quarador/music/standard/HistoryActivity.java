/*
 * Builds a credit screen inside the drawer layout with three tabs held in a FragmentTabHost. The
 * first tab shows the PurchaseFragment class, and the other two share FragmentTab, told apart by a
 * "key" argument of "purchase" or "redeem". Each tab's label view is sized from the screen
 * dimensions. Activity results are passed on to the PurchaseFragment instance that the constructor
 * creates.
 */
package mobi.quarador.music.standard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.subview.FragmentTab;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.frequency.FrequencyUtil;

public class HistoryActivity extends BaseDrawerActivity {
    private static final String simpleName = HistoryActivity.class.getSimpleName();
    private FragmentTabHost mTabHost;

    /**
     * Created in the constructor, so it is non-null from then on; onActivityResult forwards
     * results to this instance.
     */
    private PurchaseFragment creditFragment;

    public HistoryActivity() {
        creditFragment = new PurchaseFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // contentFrame comes from the base activity, so the history layout is placed inside the
        // drawer frame rather than replacing it.
        getLayoutInflater().inflate(R.layout.history_main, contentFrame);
        setupHeader(false, "#10ececec", R.drawable.menu_back);

        // The layout must contain a FragmentTabHost with the id android.R.id.tabhost, or the cast
        // and setup fail; the tabs' fragments are shown in its android.R.id.tabcontent.
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        // A null divider drawable removes the separators between tabs.
        mTabHost.getTabWidget().setDividerDrawable(null);

        TabHost.TabSpec tabSpec;
        Bundle args;

        // The tag is the localized tab title, and createTabIndicator reuses that tag as the
        // visible label, so the tag and the label are the same text.
        tabSpec = createTabIndicator(this, mTabHost.newTabSpec(getResources().getText(R.string.menu_credit).toString()));
        // Only the class is passed and the arguments are null, so the tab host builds its own
        // fragment for this tab.
        mTabHost.addTab(tabSpec, creditFragment.getClass(), null);

        tabSpec = createTabIndicator(this, mTabHost.newTabSpec(getResources().getText(R.string.credit_history).toString()));
        args = new Bundle();
        // FragmentTab reads this "key" to tell the history tab from the redemptions tab, which
        // uses "redeem" below.
        args.putString("key", "purchase");
        mTabHost.addTab(tabSpec, FragmentTab.class, args);

        tabSpec = createTabIndicator(this, mTabHost.newTabSpec(getResources().getText(R.string.credit_redemptions).toString()));
        args = new Bundle();
        args.putString("key", "redeem");
        mTabHost.addTab(tabSpec, FragmentTab.class, args);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On every resume, the value under key 1 in the shared browseTimes map is set back to 0.
        FrequencyUtil.getInstance().browseTimes.put(1, 0);
    }

    @Override
    final void setupHeader(boolean isOnline, String shade_col, int right_drawable) {
        super.setupHeader(isOnline, shade_col, right_drawable);

        LinearLayout main_cover_layout = (LinearLayout) findViewById(R.id.main_cover_layout);
        SysApplication.getInstance().setBackgroundBitmap(main_cover_layout);

        //change the title
        TextView txtV_status = (TextView) findViewById(R.id.backpress_pagename);
        txtV_status.setText(getResources().getText(R.string.menu_credit));
    }

    private static TabHost.TabSpec createTabIndicator(Context context, TabHost.TabSpec tabSpec) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.history_tabs_text, null);

        LinearLayout tab_layout = (LinearLayout) view.findViewById(R.id.history_tabs_layout);
        // The tab height is 9% of the screen height, truncated to int; for example, 1920 gives
        // 172.8, which becomes 172.
        AppConfig.setViewSize(tab_layout, 0, (int) (0.09 * screenHeight));

        view.setBackgroundResource(R.color.webView_containerbar_layout_color);

        TextView tv = (TextView) view.findViewById(R.id.tab_title);

        tv.setText(tabSpec.getTag());
        // The text size is in raw pixels at one twenty-fifth of the screen width; for example, a
        // width of 1080 gives about 43 px.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 25);

        return tabSpec.setIndicator(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the instance held in creditFragment.
        if(creditFragment != null){
            creditFragment.onActivityResult(requestCode,resultCode, data);
        }
    }
}
