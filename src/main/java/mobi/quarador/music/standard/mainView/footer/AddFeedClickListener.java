/*
 * Click handler that opens the fan feed upload screen for a logged-in user, or a login screen
 * first for a user who is not logged in. Which login screen opens depends on whether the
 * application reports centralized login as enabled. Both login routes name FanFeedUploadActivity
 * as the next page, and every screen starts from the owning tabs' activity.
 */
package mobi.quarador.music.standard.mainView.footer;

import android.content.Intent;
import android.view.View;

import mobi.quarador.music.api.SourceType;
import mobi.quarador.music.standard.FanBoardLoginActivity;
import mobi.quarador.music.standard.FanFeedUploadActivity;
import mobi.quarador.music.standard.LoginActivity;
import mobi.quarador.music.standard.application.SysApplication;

final class AddFeedClickListener implements View.OnClickListener {
    final MainTabs owner;

    AddFeedClickListener(MainTabs mainTabs) {
        owner = mainTabs;
    }

    @Override
    public final void onClick(View view) {
        // Without centralized login, a signed-out user goes to FanBoardLoginActivity; the
        // centralized branch below uses LoginActivity instead.
        if (!SysApplication.getInstance().isCentralizedLoginEnabled()) {
            if (SysApplication.isLogin)
                owner.activity.startActivity(new Intent(owner.activity, FanFeedUploadActivity.class));
            else {
                Intent intent = new Intent(owner.activity, FanBoardLoginActivity.class);
                intent.putExtra("nav_login", "nav_login");
                intent.putExtra("nextPage", "FanFeedUploadActivity");
                owner.activity.startActivity(intent);
            }
        } else if (SysApplication.isLogin)
            owner.activity.startActivity(new Intent(owner.activity, FanFeedUploadActivity.class));
        else {
            Intent intent = new Intent(owner.activity, LoginActivity.class);
            // The entry type is sent as the enum's ordinal, so reordering SourceType constants
            // changes the number the login screen receives.
            intent.putExtra("EXTRA_ENTRY_TYPE", SourceType.TYPE_FANFEED_UPLOAD.ordinal());
            intent.putExtra("nextPage", "FanFeedUploadActivity");
            owner.activity.startActivity(intent);
        }
    }
}
