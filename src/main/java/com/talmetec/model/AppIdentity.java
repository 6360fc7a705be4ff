/*
 * Holds an app id and key in one lazily created shared instance; TrackingCenter.init reads both to
 * start Amplitude.
 */
package com.talmetec.model;

public final class AppIdentity {
    private static AppIdentity instance = null;
    public String appId;
    public String appKey;

    private AppIdentity() {
    }

    public static AppIdentity getInstance() {
        if (instance == null) {
            instance = new AppIdentity();
        }
        return instance;
    }
}
