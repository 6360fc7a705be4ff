/*
 * Handles a header subscription tap by logging it and then opening SubscribeActivity directly for
 * a logged-in user, or LoginActivity otherwise.
 */
package mobi.quarador.music.standard;

import android.content.Intent;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.PageScrollCallback;
import mobi.quarador.music.standard.subscribe.SubscribeActivity;

final class MainActivity$20 implements PageScrollCallback {
    final MainActivity activity;

    MainActivity$20(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onPageScroll() {
        SysApplication.getInstance().trackingCenter.trackEvent("HeaderSubscriptionTap");
        Intent intent;
        // SysApplication.isLogin is a static flag read when the callback runs, so the branch
        // follows the login state at tap time.
        if (SysApplication.isLogin) {
            intent = new Intent(this.activity, SubscribeActivity.class);
        } else {
            intent = new Intent(this.activity, LoginActivity.class);
            // Passes "SubscribeActivity" as the nextPage extra so LoginActivity receives the
            // intended destination.
            intent.putExtra("nextPage", "SubscribeActivity");
        }
        this.activity.startActivity(intent);
    }
}
