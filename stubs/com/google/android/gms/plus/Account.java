package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the Google+ {@code Account} API (play-services-plus, not served):
 * {@code a(client)}=clearDefaultAccount, {@code b(client)}=getAccountName. The client stand-in
 * never connects, so there is no account to clear or name.
 */
public final class Account {
    Account() {
    }

    public void a(GoogleApiClient client) {
    }

    public String b(GoogleApiClient client) {
        return null;
    }
}
