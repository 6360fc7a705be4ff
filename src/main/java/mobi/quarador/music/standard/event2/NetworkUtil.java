/*
 * Classifies the active network for event records: 1 for Wi-Fi, 2 for mobile, and 0 when no active
 * network is connected.
 */
package mobi.quarador.music.standard.event2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {
    /**
     * 1: wifi, 2: mobile, 0: 无连接
     */
    public static int getNetworkType(final Context context) {
        boolean connected = false;
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        // Type 1 is ConnectivityManager.TYPE_WIFI; the active network is fetched again for the
        // mobile check.
        if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == 1) {
            connected = true;
        }
        if (connected) {
            return 1;
        }
        networkInfo = getActiveNetworkInfo(context);
        // Type 0 is TYPE_MOBILE; any other connected type, such as ethernet, yields 0.
        if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == 0) {
            connected = true;
        }
        if (connected) {
            return 2;
        }
        return 0;
    }

    private static NetworkInfo getActiveNetworkInfo(final Context context) {
        return ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
    }

}
