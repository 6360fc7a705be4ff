/*
 * Handles an app-closing broadcast. When the sender's package name matches this app, it marks the
 * application as closing and finishes its tracked activities. It then either starts MusicService
 * with DESTROY_APP, or has MainActivity build its tracking data and finish.
 */
package mobi.quarador.music.standard.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.MusicService;

public class CloseAppBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = CloseAppBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context mContext, Intent intent) {
        //收到关闭app广播
        String sender_packageName = intent.getStringExtra("packageName");

        // The isEmpty check comes first, so it covers both a missing extra and an empty string,
        // and equals is never called on null. Broadcasts naming any other package are ignored.
        if (!TextUtils.isEmpty(sender_packageName) && sender_packageName.equals(mContext.getPackageName())) {
            //finish掉当前的所有activity
            SysApplication.getInstance().closingApp = true;
            SysApplication.getInstance().finishAllActivities();

            if (MainActivity.getInstance() == null) {
                Intent intentService = new Intent(mContext, MusicService.class);
                intentService.setAction(ActionNames.DESTROY_APP);
                mContext.startService(intentService);
            } else {
                MainActivity.getInstance().buildTrackingJson();
                MainActivity.getInstance().finish();
            }
        }
    }
}
