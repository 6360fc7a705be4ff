/*
 * Logs events to Facebook through a single AppEventsLogger created on the first getInstance call.
 * That call also initializes the SDK and activates the app using the SDK's own application
 * context. Events with properties get the UserProfile snapshot merged in and are converted to a
 * Bundle, while plain events send only their name. TrackingCenter does not register this tracker,
 * so it is reached through TrackingCenter.forwardEvent.
 */
package com.talmetec.tracking;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.talmetec.model.UserProfile;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class FacebookTracker extends BaseTracker implements TrackerSink {
    private static Context context = null;
    private static FacebookTracker instance = null;
    /**
     * Public and static, created once in getInstance; sendEvent and sendEventWithProps both use
     * it.
     */
    public static AppEventsLogger logger;
    private OptionTracker center = null;

    private FacebookTracker() {
    }

    /**
     * The context argument is kept only for reading the "isLogin" preference; later calls ignore
     * it and return the existing tracker.
     */
    public static FacebookTracker getInstance(Context context) {
        if (instance == null) {
            instance = new FacebookTracker();
            FacebookTracker.context = context;
            FacebookSdk.sdkInitialize(FacebookSdk.getApplicationContext());
            AppEventsLogger.activateApp(FacebookSdk.getApplicationContext());
            logger = AppEventsLogger.newLogger(FacebookSdk.getApplicationContext());
        }
        return instance;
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
    public final void updateUserProperties() {
    }

    @Override
    public final void sendEvent(String str) {
        // Unlike AppsFlyerTracker.sendEvent, no user properties are attached here.
        logger.logEvent(str);
    }

    @Override
    public final void sendEventWithProps(String str, Map<String, Object> map) {
        Map hashMap = new HashMap();
        hashMap.putAll(map);
        Map hashMap2 = new HashMap();
        UserProfile instance = UserProfile.getInstance();
        // Gender, age, account and auth source are included only while "isLogin" is true, as in
        // the other trackers.
        boolean z = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isLogin", false);
        hashMap2.put("app_id", instance.appId);
        hashMap2.put("user_id", instance.userId);
        hashMap2.put("subscriber", Boolean.valueOf(instance.subscriber));
        if (z) {
            hashMap2.put("gender", instance.gender);
            hashMap2.put("age", instance.age);
            hashMap2.put("user_account", instance.userAccount);
            hashMap2.put("authsrc", instance.authSource);
        }
        hashMap2.put("admin", Boolean.valueOf(instance.admin));
        hashMap2.put("signin", Boolean.valueOf(z));
        hashMap2.put("networktype", instance.networkType);
        hashMap2.put("spotify", Boolean.valueOf(instance.spotify));
        hashMap2.put("mute", Boolean.valueOf(instance.mute));
        hashMap2.put("videoauto", Boolean.valueOf(instance.videoAuto));
        hashMap2.put("musicauto", Boolean.valueOf(instance.musicAuto));
        hashMap2.put("notification", Boolean.valueOf(instance.notifications));
        // Profile values are added last, so they replace event keys of the same name.
        hashMap.putAll(hashMap2);
        Bundle bundle = new Bundle();
        // String, Integer and Boolean values keep their type in the Bundle; anything else, such as
        // a Long, is stored as its toString() text, so 5L becomes "5".
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            if (entry.getValue() instanceof String) {
                bundle.putString((String) entry.getKey(), (String) entry.getValue());
            } else if (entry.getValue() instanceof Integer) {
                bundle.putInt((String) entry.getKey(), ((Integer) entry.getValue()).intValue());
            } else if (entry.getValue() instanceof Boolean) {
                bundle.putBoolean((String) entry.getKey(), ((Boolean) entry.getValue()).booleanValue());
            } else {
                bundle.putString((String) entry.getKey(), entry.getValue().toString());
            }
        }
        logger.logEvent(str, bundle);
        StringBuilder stringBuilder = new StringBuilder("eventName = ");
        stringBuilder.append(str);
        stringBuilder.append(", eventProperty = ");
        stringBuilder.append(hashMap);
    }
}
