/*
 * Click handler for the live button that records a broadcast analytics value and then hands off to
 * an external live-streaming app. With a network and the app installed, it opens the deep link
 * from LiveStreamUtil through a VIEW intent. Without the app, it shows a dialog offering to
 * install it; without a network, it shows an error dialog. Dialog texts are stored on the shared
 * LiveStreamUtil instance before use, and every screen or dialog uses that instance's activity
 * rather than the owner's.
 */
package mobi.quarador.music.standard.mainView.footer;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.events.BroadcastEvent;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.live.LiveStreamUtil;

final class LiveFabClickListener implements View.OnClickListener {
    final MainTabs owner;

    LiveFabClickListener(MainTabs mainTabs) {
        owner = mainTabs;
    }

    @Override
    public final void onClick(View view) {
        AmplitudeUtils.writeData("BROADCAST", "1");
        BroadcastEvent.getBoostOthers().getRecipientId();

        if (SysApplication.getInstance().hasNetwork()) {
            LiveStreamUtil instance = LiveStreamUtil.getInstance();
            if (instance.isAppInstalled("com.esc.android.golive")) {
                String deeplink = instance.getDeeplink();
                // A null or empty deep link makes the click do nothing, with no dialog shown.
                if (!TextUtils.isEmpty(deeplink)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(deeplink));
                    instance.activity.startActivity(intent);
                }
            } else {
                // The message and button label are stored in streamTitle and streamDescription,
                // then read back to build the dialog.
                instance.streamTitle = instance.activity.getResources().getString(R.string.golive_install_message);
                instance.streamDescription = instance.activity.getString(R.string.golive_install_button);
                // The install listener receives the util instance and the same package name that
                // was checked above.
                new AlertDialog.Builder(new ContextThemeWrapper(instance.activity, R.style.liveStreamDialog)).setCancelable(true).setMessage(instance.streamTitle).setPositiveButton(instance.streamDescription, new LiveStreamUtil.InstallClickListener(instance, "com.esc.android.golive")).show();
            }
        } else {
            LiveStreamUtil instance = LiveStreamUtil.getInstance();
            instance.streamTitle = instance.activity.getResources().getString(R.string.err_no_internet);
            instance.streamDescription = instance.activity.getString(R.string.ok);
            // The error dialog is cancelable, and its OK listener gets the util instance.
            new AlertDialog.Builder(new ContextThemeWrapper(instance.activity, R.style.liveStreamDialog)).setCancelable(true).setMessage(instance.streamTitle).setPositiveButton(instance.streamDescription, new LiveStreamUtil.OkClickListener(instance)).show();

        }
    }
}
