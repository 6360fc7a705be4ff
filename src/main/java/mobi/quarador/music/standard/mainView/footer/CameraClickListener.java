/*
 * Applies the same routing as the add-feed handler. A logged-in user goes straight to
 * FanFeedUploadActivity; anyone else goes to a login screen chosen by whether centralized login is
 * enabled, with FanFeedUploadActivity named as the next page. Unlike that handler, it builds and
 * starts every Intent from the activity passed to its constructor rather than from the owning
 * tabs.
 */
package mobi.quarador.music.standard.mainView.footer;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import mobi.quarador.music.standard.FanBoardLoginActivity;
import mobi.quarador.music.standard.FanFeedUploadActivity;
import mobi.quarador.music.standard.LoginActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.api.SourceType;

final class CameraClickListener implements View.OnClickListener {
    /**
     * Host activity used as the Context of each Intent and to start each screen.
     */
    final FragmentActivity activity;
    final MainTabs owner;

    CameraClickListener(MainTabs mainTabs, FragmentActivity hostActivity) {
        owner = mainTabs;
        activity = hostActivity;
    }

    @Override
    public final void onClick(View view) {
        if (!SysApplication.getInstance().isCentralizedLoginEnabled()) {
            if (SysApplication.isLogin)
                activity.startActivity(new Intent(activity, FanFeedUploadActivity.class));
            else {
                Intent intent = new Intent(activity, FanBoardLoginActivity.class);
                intent.putExtra("nav_login", "nav_login");
                // Both login routes carry the same nextPage value, so login can continue to the
                // upload screen.
                intent.putExtra("nextPage", "FanFeedUploadActivity");
                activity.startActivity(intent);
            }
        } else if (SysApplication.isLogin)
            activity.startActivity(new Intent(activity, FanFeedUploadActivity.class));
        else {
            Intent intent = new Intent(activity, LoginActivity.class);
            // Sent as an ordinal, so the number depends on the declaration order of SourceType.
            intent.putExtra("EXTRA_ENTRY_TYPE", SourceType.TYPE_FANFEED_UPLOAD.ordinal());
            intent.putExtra("nextPage", "FanFeedUploadActivity");
            activity.startActivity(intent);
        }
    }
}
