package mobi.quarador.music.standard;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.pubnub.api.PubNub;
import com.pubnub.api.enums.PNPushType;

import mobi.quarador.music.config.AdConfigManager;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.realtime.PushRegistrationCallback;
import mobi.quarador.music.realtime.RealTimeMessageUtil;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.env.DebugEnvCallback;
import mobi.quarador.music.standard.env.RegionSettings;
import mobi.quarador.music.standard.util.FileUtils;

/**
 * Switching environments wipes cached config, ad config, preferences and region, then resyncs
 * realtime messaging before applying the change.
 */
final class DebugEnvDialogListener implements DialogInterface.OnClickListener {
    final DebugEnvMenuListener owner;
    final int selectedIndex;

    DebugEnvDialogListener(DebugEnvMenuListener debugEnvMenuListener, int selectedIndex) {
        owner = debugEnvMenuListener;
        this.selectedIndex = selectedIndex;
    }

    public final void onClick(DialogInterface dialogInterface, int selectedEnvIndex) {
        // Choosing the already-active entry does nothing and leaves the dialog open.
        if (selectedEnvIndex != selectedIndex) {
            // Same order as the menu list; the tapped index picks the saved name.
            String[] items = new String[]{"Development", "Staging", "Production", "Demo"};
            FileUtils.saveStringToFile("DebugEnv", items[selectedEnvIndex]);
            // Deleting the cached config files makes the next start fetch them from the new
            // environment.
            ConfigManager.instance.context.deleteFile("config.txt");
            AdConfigManager.instance.context.deleteFile("ad_config.txt");
            PreferenceManager.getDefaultSharedPreferences(SysApplication.getInstance()).edit().clear().commit();
            RegionSettings.clearRegionEnv();
            DebugEnvCallback debugEnvCallback = new DebugEnvCallback();
            // Mode 0, a missing PubNub client or an empty token all skip push registration and go
            // straight to syncing.
            if (ConfigManager.config.notificationConfig.isPubnub == 0) {
                RealTimeMessageUtil.runCompletion(debugEnvCallback);
            } else {
                PubNub pubnub = RealTimeMessageUtil.getPubNub();
                if (pubnub == null) {
                    RealTimeMessageUtil.runCompletion(debugEnvCallback);
                } else {
                    pubnub.unsubscribeAll();
                    String token = MainActivity.getFcmToken();
                    if (TextUtils.isEmpty(token)) {
                        RealTimeMessageUtil.runCompletion(debugEnvCallback);
                    } else {
                        // Registers the FCM token for GCM-type push; the callback continues the
                        // switch once that finishes.
                        com.pubnub.api.endpoints.push.ListPushProvisions pushRequest = pubnub.auditPushChannelProvisions();
                        pushRequest.deviceId(token);
                        pushRequest.pushType(PNPushType.GCM);
                        pushRequest.async(new PushRegistrationCallback(pubnub, token, debugEnvCallback));
                    }
                }
            }
            dialogInterface.dismiss();
        }
    }
}
