/*
 * Keeps the current user's attributes in one shared, lazily created instance that the trackers
 * read when they attach user properties; string fields start as "UNKNOWN". The gender and age
 * setters check their input and fall back to "UNKNOWN", and reset clears only the account-related
 * fields.
 */
package com.talmetec.model;

import mobi.quarador.music.standard.util.NumericUtil;

public final class UserProfile {
    private static UserProfile instance = null;
    public String age = "UNKNOWN";
    public String appId = "UNKNOWN";
    public String authSource = "UNKNOWN";
    public boolean admin;
    public boolean musicAuto;
    public boolean mute;
    public boolean needsSync;
    public String networkType = "UNKNOWN";
    public boolean notifications;
    public boolean premium;
    public String gender = "UNKNOWN";
    public boolean spotify;
    public boolean subscriber;
    public String userAccount = "UNKNOWN";
    public String userId = "UNKNOWN";
    public boolean videoAuto;
    public String appName = "UNKNOWN";
    public boolean loggedIn;
    // Set when the user leaves the account and goes on without one.
    public boolean anonymous;

    private UserProfile() {
        reset();
    }

    public static UserProfile getInstance() {
        if (instance == null) {
            instance = new UserProfile();
        }
        return instance;
    }

    /**
     * appId, userId, appName, networkType, loggedIn, anonymous, needsSync and the playback and
     * notification flags keep their values.
     */
    public final void reset() {
        this.gender = "UNKNOWN";
        this.age = "UNKNOWN";
        this.userAccount = "UNKNOWN";
        this.subscriber = false;
        this.authSource = "UNKNOWN";
        this.admin = false;
        this.premium = false;
    }

    public final void setGender(String gender) {
        // Matching ignores case but keeps the caller's spelling, so "Male" is stored as "Male"; a
        // null argument throws NullPointerException.
        if (gender.equalsIgnoreCase("female") || gender.equalsIgnoreCase("male") || gender.equalsIgnoreCase("other")) {
            this.gender = gender;
        } else {
            this.gender = "UNKNOWN";
        }
    }

    public final void setAge(String age) {
        if (NumericUtil.isNumeric(age)) {
            this.age = age;
        } else {
            this.age = "UNKNOWN";
        }
    }
}
