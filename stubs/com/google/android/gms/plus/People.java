package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the Google+ {@code People} API (play-services-plus, not served):
 * {@code a(client)}=getCurrentPerson. The client stand-in never connects, so there is no person.
 */
public final class People {
    People() {
    }

    public com.google.android.gms.plus.a.a.a_2 a(GoogleApiClient client) {
        return null;
    }
}
