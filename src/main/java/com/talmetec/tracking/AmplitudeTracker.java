/*
 * Sends events and user properties to Amplitude through the library's shared AmplitudeClient.
 * getInstance initializes that client once and keeps the first context in a static field so the
 * "isLogin" preference can be read later. Plain events go straight to logEvent. Events with
 * properties pass through BaseTracker.dispatchEvent, which picks sendEvent or sendEventWithProps
 * depending on whether the map is null.
 */
package com.talmetec.tracking;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;
import com.amplitude.api.Identify;

import com.talmetec.model.UserProfile;

import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;

import org.json.JSONException;
import org.json.JSONObject;

public final class AmplitudeTracker extends BaseTracker implements TrackerSink {
    private static Context context = null;
    private static AmplitudeTracker instance = null;
    /**
     * Set by TrackingCenter.init to the center that registered this tracker.
     */
    OptionTracker center = null;

    private AmplitudeTracker() {
    }

    /**
     * Only the first call uses its arguments: appId and appKey go to initialize in that order, and
     * foreground tracking is enabled on the application. Later calls return the existing tracker
     * unchanged.
     */
    public static AmplitudeTracker getInstance(Context context, String appId, String appKey) {
        if (instance == null) {
            instance = new AmplitudeTracker();
            AmplitudeTracker.context = context;
            AmplitudeClient client = Amplitude.getInstance().initialize(context, appId, appKey);
            Application application = SysApplication.getInstance();
            client.enableForegroundTracking(application);
        }
        return instance;
    }

    @Override
    public final void trackEvent(String str) {
        sendEvent(str);
    }

    @Override
    public final void trackEventWithProps(String str, Map<String, Object> map) {
        String str2 = str;
        dispatchEvent(str2, map);
    }

    @Override
    public final void updateUserProperties() {
        UserProfile instance = UserProfile.getInstance();
        boolean z = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isLogin", false);
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("app_id", instance.appId);
            jSONObject.put("user_id", instance.userId);
            jSONObject.put("subscriber", instance.subscriber);
            if (z) {
                jSONObject.put("gender", instance.gender);
                jSONObject.put("age", instance.age);
                jSONObject.put("user_account", instance.userAccount);
                jSONObject.put("authsrc", instance.authSource);
            }
            jSONObject.put("admin", instance.admin);
            jSONObject.put("signin", z);
            jSONObject.put("networktype", instance.networkType);
            jSONObject.put("spotify", instance.spotify);
            jSONObject.put("mute", instance.mute);
            jSONObject.put("videoauto", instance.videoAuto);
            jSONObject.put("musicauto", instance.musicAuto);
            jSONObject.put("notification", instance.notifications);
        } catch (JSONException e) {
            Log.e("AmplitudeTracking", "updateProperty JSONException = " + e);
        }
        StringBuilder stringBuilder = new StringBuilder("userProperties json = ");
        stringBuilder.append(jSONObject);
        // needsSync makes this update first clear every stored user property. The flag is then
        // reset, so the clear happens once per request.
        if (instance.needsSync) {
            instance.needsSync = false;
            Amplitude.getInstance().identify(new Identify().clearAll());
        }
        AmplitudeClient client = Amplitude.getInstance();
        client.setUserProperties(jSONObject);
    }

    @Override
    public final void sendEvent(String str) {
        AmplitudeClient client = Amplitude.getInstance();
        client.logEvent(str, null);
    }

    @Override
    public final void sendEventWithProps(String str, Map<String, Object> map) {
        // The property map is converted to JSON as it is; unlike the other trackers, no user
        // properties are merged in.
        JSONObject jSONObject = new JSONObject(map);
        AmplitudeClient client = Amplitude.getInstance();
        client.logEvent(str, jSONObject);
        StringBuilder stringBuilder = new StringBuilder("eventName = ");
        stringBuilder.append(str);
        stringBuilder.append(", property = ");
        stringBuilder.append(map);
    }
}
