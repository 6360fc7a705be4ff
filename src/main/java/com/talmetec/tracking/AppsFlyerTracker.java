package com.talmetec.tracking;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.talmetec.model.UserProfile;

import com.appsflyer.i;
import com.appsflyer.i$1;
import com.appsflyer.o;
import com.appsflyer.s;
import com.appsflyer.t;
import com.appsflyer.x;

import quarador.android.a090manika.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AppsFlyer sink; every event carries the profile properties.
 */
public final class AppsFlyerTracker extends BaseTracker implements TrackerSink {
    private static AppsFlyerTracker instance = null;
    final String className = getClass().getSimpleName();
    OptionTracker center = null;
    private Context context;

    /**
     * The listener must be registered before the SDK starts so that install data reaches it.
     */
    private AppsFlyerTracker(Context context) {
        this.context = context;
        SharedPreferences sharedPreferences = SysApplication.getInstance().appConfig.preferences;
        SharedPreferences.Editor edit = sharedPreferences.edit();
        i.a();
        i.a(new ConversionListener(this, sharedPreferences, edit));
        i.a();
        i.b(SysApplication.getInstance().getAppId());
        i lib = i.a();
        // The project number is set before the SDK starts, which the token check at the end relies
        // on.
        String projectNumber = context.getString(R.string.Google_Project_Number);
        o.a().a("gcmProjectNumber", projectNumber);
        lib.a(context);
        i appsFlyer = i.a();
        Application application = SysApplication.getInstance();
        String string = context.getString(R.string.AppsFlyer_KEY);
        com.appsflyer.b_2.d();
        i.a("AppsFlyerKey", string);
        x.a(string);
        // Startup runs only once per SDK instance; the lifecycle callback is its marker.
        if (appsFlyer.g == null) {
            o properties = o.a();
            String savedProperties = application.getApplicationContext().getSharedPreferences("appsflyer-data", 0)
                    .getString("savedProperties", null);
            if (savedProperties != null) {
                try {
                    JSONObject jSONObject = new JSONObject(savedProperties);
                    Iterator<String> keys = jSONObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Saved properties never overwrite values already set.
                        if (properties.a.get(key) == null) {
                            properties.a.put(key, jSONObject.getString(key));
                        }
                    }
                } catch (JSONException e) {
                    com.appsflyer.b_2.a("Failed loading properties", e);
                }
            }
            // API 14+ starts through lifecycle callbacks; older releases start immediately.
            if (Build.VERSION.SDK_INT >= 14) {
                s.a(application);
                appsFlyer.g = new i$1(appsFlyer);
                s lifecycle = s.a();
                t callback = appsFlyer.g;
                lifecycle.a.add(callback);
            } else {
                com.appsflyer.b_2.a();
                appsFlyer.a(application.getApplicationContext(), null, null);
            }
        }
        // Requests a push token only when none is stored and a project number is known.
        if (o.a().a("gcmToken") == null && o.a().a("gcmProjectNumber") != null) {
            appsFlyer.a(application.getApplicationContext());
        }
    }

    public static AppsFlyerTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AppsFlyerTracker(context);
        }
        return instance;
    }

    @Override
    public final void updateUserProperties() {
    }

    /**
     * Same property set as the other trackers; login-only fields are left out when signed out.
     */
    private Map<String, Object> buildUserProperties() {
        Map<String, Object> hashMap = new HashMap();
        UserProfile instance = UserProfile.getInstance();
        boolean z = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isLogin", false);
        hashMap.put("app_id", instance.appId);
        hashMap.put("user_id", instance.userId);
        hashMap.put("subscriber", Boolean.valueOf(instance.subscriber));
        if (z) {
            hashMap.put("gender", instance.gender);
            hashMap.put("age", instance.age);
            hashMap.put("user_account", instance.userAccount);
            hashMap.put("authsrc", instance.authSource);
        }
        hashMap.put("admin", Boolean.valueOf(instance.admin));
        hashMap.put("signin", Boolean.valueOf(z));
        hashMap.put("networktype", instance.networkType);
        hashMap.put("spotify", Boolean.valueOf(instance.spotify));
        hashMap.put("mute", Boolean.valueOf(instance.mute));
        hashMap.put("videoauto", Boolean.valueOf(instance.videoAuto));
        hashMap.put("musicauto", Boolean.valueOf(instance.musicAuto));
        hashMap.put("notification", Boolean.valueOf(instance.notifications));
        return hashMap;
    }

    @Override
    public final void trackEvent(String str) {
        sendEvent(str);
    }

    @Override
    public final void trackEventWithProps(String str, Map<String, Object> map) {
        dispatchEvent(str, map);
    }

    @Override
    public final void sendEvent(String str) {
        i.a().a(context.getApplicationContext(), str, buildUserProperties());
    }

    /**
     * Profile properties are added last and overwrite event keys of the same name.
     */
    @Override
    public final void sendEventWithProps(String str, Map<String, Object> map) {
        Map hashMap = new HashMap();
        hashMap.putAll(map);
        hashMap.putAll(buildUserProperties());
        i.a().a(context.getApplicationContext(), str, hashMap);
        StringBuilder stringBuilder = new StringBuilder("eventName = ");
        stringBuilder.append(str);
        stringBuilder.append(", eventProperty = ");
        stringBuilder.append(hashMap);
    }
}
