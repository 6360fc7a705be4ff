package mobi.quarador.music.standard;

import android.content.Intent;

import mobi.quarador.music.api.SourceType;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.PageRefreshCallback;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

final class MainActivity$18 implements PageRefreshCallback {
    final MainActivity activity;

    MainActivity$18(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onPageRefresh() {
        // The current hearts value from prefs is sent as the "stars" property of the tap event.
        SysApplication.getInstance().trackingCenter.trackEventWithProps("HeaderCreditTap", new com.talmetec.model.EventParams().putParam("stars", this.activity.serverClient.formatHearts(this.activity.prefs)));
        AmplitudeUtils.calcData("ClicksOnHeartLogo");
        AmplitudeUtils.resetMainEvents();
        SysApplication.incrementKeyCount("R10");
        Intent intent;
        // Logged-out users go to login first; nextPage and the entry type let login continue to
        // the history screen.
        if (SysApplication.isLogin) {
            intent = new Intent(this.activity, HistoryActivity.class);
        } else {
            intent = new Intent(this.activity, LoginActivity.class);
            intent.putExtra("EXTRA_ENTRY_TYPE", SourceType.TYPE_CENTER_STAR.ordinal());
            intent.putExtra("nextPage", "HistoryActivity");
        }
        this.activity.startActivity(intent);
    }
}
