/*
 * Reports events to AppsFlyer and attaches a snapshot of UserProfile to every event, because
 * updateUserProperties does nothing here. The private constructor runs once through getInstance
 * and sets up the SDK in a fixed order: conversion listener, customer user id, project number,
 * then startTracking with the key from resources. The context passed to that first call is kept
 * for reading preferences and for the application context each event uses.
 */
package com.talmetec.tracking;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.talmetec.model.UserProfile;

import com.appsflyer.AppsFlyerLib;

import quarador.android.a090manika.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppsFlyerTracker extends BaseTracker implements TrackerSink {
    private static AppsFlyerTracker instance = null;
    final String className = getClass().getSimpleName();
    OptionTracker center = null;
    private Context context;

    private AppsFlyerTracker(Context context) {
        this.context = context;
        SharedPreferences sharedPreferences = SysApplication.getInstance().appConfig.preferences;
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // The listener gets the app config preferences and one shared editor, which it uses to
        // record that first-install data was handled; it is registered before startTracking runs.
        AppsFlyerLib.getInstance().registerConversionListener(context, new ConversionListener(this, sharedPreferences, edit));
        AppsFlyerLib.getInstance().setCustomerUserId(SysApplication.getInstance().getAppId());
        AppsFlyerLib lib = AppsFlyerLib.getInstance();
        // The project number is set before the SDK starts.
        String projectNumber = context.getString(R.string.Google_Project_Number);
        lib.setGCMProjectNumber(context, projectNumber);
        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
        Application application = SysApplication.getInstance();
        String string = context.getString(R.string.AppsFlyer_KEY);
        appsFlyer.startTracking(application, string);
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
     * Builds the same property set as AmplitudeTracker.updateUserProperties, with booleans boxed;
     * gender, age, account and auth source appear only while the "isLogin" preference is true. A
     * new map is built on each call, so values are read at send time.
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
        // An event without properties still carries the user property snapshot.
        AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), str, buildUserProperties());
    }

    @Override
    public final void sendEventWithProps(String str, Map<String, Object> map) {
        Map hashMap = new HashMap();
        hashMap.putAll(map);
        // User properties are copied after the event map, so a shared key such as "app_id" takes
        // the profile value. The caller's map is only read.
        hashMap.putAll(buildUserProperties());
        AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), str, hashMap);
        StringBuilder stringBuilder = new StringBuilder("eventName = ");
        stringBuilder.append(str);
        stringBuilder.append(", eventProperty = ");
        stringBuilder.append(hashMap);
    }
}
