/*
 * Sends analytics calls out to the registered sinks from one shared center. init builds the center
 * and creates the AppsFlyer and Amplitude trackers once each, registering them in that order and
 * giving each a back-reference. The Facebook tracker is created but not registered. Every Tracker
 * call loops over the list, and forwardEvent also sends to Facebook.
 */
package com.talmetec.tracking;

import android.content.Context;

import com.talmetec.model.AppIdentity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class TrackingCenter implements OptionTracker {
    private static String tag = "TrackingCenter";
    private static TrackingCenter instance = null;
    private static AmplitudeTracker amplitude = null;
    private static AppsFlyerTracker appsFlyer = null;
    private static FacebookTracker facebook = null;
    private ArrayList<TrackerSink> trackers = new ArrayList<>();

    private TrackingCenter() {
    }

    public static AmplitudeTracker getAmplitude() {
        return amplitude;
    }

    public static AppsFlyerTracker getAppsFlyer() {
        return appsFlyer;
    }

    /**
     * Repeated calls register nothing new, because each tracker is created only while its field is
     * null; identity is read only when Amplitude is first created.
     */
    public static TrackingCenter init(Context context, AppIdentity identity) {
        if (instance == null) {
            instance = new TrackingCenter();
        }
        if (appsFlyer == null) {
            appsFlyer = AppsFlyerTracker.getInstance(context);
            appsFlyer.center = instance;
            instance.addTracker(appsFlyer);
        }
        if (amplitude == null) {
            amplitude = AmplitudeTracker.getInstance(context, identity.appId, identity.appKey);
            amplitude.center = instance;
            instance.addTracker(amplitude);
        }
        if (facebook == null) {
            facebook = FacebookTracker.getInstance(context);
        }
        return instance;
    }

    @Override
    public final void addTracker(TrackerSink trackerSink) {
        trackers.add(trackerSink);
    }

    @Override
    public final void trackEvent(String str) {
        Iterator it = trackers.iterator();
        while (it.hasNext()) {
            ((TrackerSink) it.next()).trackEvent(str);
        }
    }

    @Override
    public final void trackEventWithProps(String str, Map<String, Object> map) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(str);
        stringBuilder.append(" : ");
        // map.toString() runs before the loop, so a null map throws here instead of reaching
        // dispatchEvent's null branch.
        stringBuilder.append(map.toString());
        Iterator it = trackers.iterator();
        while (it.hasNext()) {
            ((TrackerSink) it.next()).trackEventWithProps(str, map);
        }
    }

    // sends to the registered trackers and additionally to Facebook
    public final void forwardEvent(String str, Map<String, Object> map) {
        // Registered sinks receive the event first, then the Facebook tracker, which init sets
        // whenever it creates this instance.
        TrackerSink[] sinks = new TrackerSink[]{facebook};
        trackEventWithProps(str, map);
        for (TrackerSink sink : new TrackerSink[]{sinks[0]}) {
            sink.trackEventWithProps(str, map);
        }
    }

    @Override
    public final void updateUserProperties() {
        Iterator it = trackers.iterator();
        while (it.hasNext()) {
            ((TrackerSink) it.next()).updateUserProperties();
        }
    }
}
