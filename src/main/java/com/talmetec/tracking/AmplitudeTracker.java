package com.talmetec.tracking;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.amplitude.api.b$9;

import com.talmetec.model.UserProfile;

import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Amplitude sink; the client and context are captured once, so later arguments to getInstance are
 * ignored.
 */
public final class AmplitudeTracker extends BaseTracker implements TrackerSink {
    private static Context context = null;
    private static AmplitudeTracker instance = null;
    OptionTracker center = null;

    private AmplitudeTracker() {
    }

    public static AmplitudeTracker getInstance(Context context, String appId, String appKey) {
        if (instance == null) {
            instance = new AmplitudeTracker();
            AmplitudeTracker.context = context;
            com.amplitude.api.b_2 client = com.amplitude.api.b_2.a().a(context, appId, appKey);
            Application application = SysApplication.getInstance();
            // Foreground tracking is registered only when the client allows it and the platform
            // supports lifecycle callbacks (API 14+).
            if (!client.o && client.a("enableForegroundTracking()") && Build.VERSION.SDK_INT >= 14) {
                application.registerActivityLifecycleCallbacks(new com.amplitude.api.a_2(client));
            }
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

    /**
     * Sends shared profile fields as user properties; gender, age, account and auth source are
     * sent only when signed in.
     */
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
            // A failed put leaves the object partly filled; the keys added before it are still
            // sent.
            Log.e("AmplitudeTracking", "updateProperty JSONException = " + e);
        }
        StringBuilder stringBuilder = new StringBuilder("userProperties json = ");
        stringBuilder.append(jSONObject);
        // The flag is cleared before the sync call, so the sync runs once per request.
        if (instance.needsSync) {
            instance.needsSync = false;
            com.amplitude.api.b_2.a().a(new com.amplitude.api.h().a());
        }
        com.amplitude.api.b_2 client = com.amplitude.api.b_2.a();
        // An empty object is never sent.
        if (jSONObject.length() != 0 && client.a("setUserProperties")) {
            client.a(new b$9(client, jSONObject));
        }
    }

    @Override
    public final void sendEvent(String str) {
        com.amplitude.api.b_2 client = com.amplitude.api.b_2.a();
        client.a(str, null);
    }

    @Override
    public final void sendEventWithProps(String str, Map<String, Object> map) {
        // Map values are passed as they are into the JSON object.
        JSONObject jSONObject = new JSONObject(map);
        com.amplitude.api.b_2 client = com.amplitude.api.b_2.a();
        client.a(str, jSONObject);
        StringBuilder stringBuilder = new StringBuilder("eventName = ");
        stringBuilder.append(str);
        stringBuilder.append(", property = ");
        stringBuilder.append(map);
    }
}
