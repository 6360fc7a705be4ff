/*
 * On a connectivity broadcast, asks the application to recheck internet access and stores the
 * network type name on the UserProfile singleton. It then refreshes the tracking center's user
 * properties, and ignores every other action.
 */
package mobi.quarador.music.standard.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.talmetec.model.UserProfile;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * 监听当前网络状况
 *
 */
public final class NetworkChangeReceiver extends BroadcastReceiver {

    private final String TAG = getClass().getSimpleName();

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            final SysApplication application = (SysApplication) context
                    .getApplicationContext();

            if (application != null) {
                application.checkInternetAvailable(true, null);
            }

            final String netWorkType = NetworkTypeUtil.getNetworkTypeName();
            new StringBuilder("NetworkUtil.getNetWorkType() = ").append(netWorkType);

            final UserProfile userProfile = UserProfile.getInstance();
            // One of "Wifi", "Carrier" or "UNKNOWN", as NetworkTypeUtil maps it.
            userProfile.networkType = NetworkTypeUtil.getNetworkTypeName();

            final SysApplication appContext = SysApplication.getInstance();
            appContext.trackingCenter.updateUserProperties();
        }
    }
}
