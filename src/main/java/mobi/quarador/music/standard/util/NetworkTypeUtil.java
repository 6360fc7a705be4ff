/*
 * Maps the code that NetworkUtil.getNetworkType gives for the application context to a label: 1
 * gives "Wifi", 2 gives "Carrier" and any other code "UNKNOWN". The context comes from
 * SysApplication.getInstance, so the application must already exist.
 */
package mobi.quarador.music.standard.util;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event2.NetworkUtil;

/**
 * 根据网络获取网络名称
 *
 */

public final class NetworkTypeUtil {

    /**
     * 返回当前网络类型名称
     * @return UNKNOWN/Wifi/Carrier
     */
    public static String getNetworkTypeName() {
        String type = "UNKNOWN";
        int networkType = NetworkUtil.getNetworkType(SysApplication.getInstance().getApplicationContext());
        switch (networkType) {
            case 1:
                type = "Wifi";
                break;
            case 2:
                type = "Carrier";
                break;
        }
        return type;
    }
}
