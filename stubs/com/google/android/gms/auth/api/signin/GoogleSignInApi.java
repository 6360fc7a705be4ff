package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services {@code GoogleSignInApi} (play-services-auth of the era, not
 * served): {@code a(client)}=getSignInIntent, {@code a(Intent)}=getSignInResultFromIntent,
 * {@code b(client)}=silentSignIn, {@code c(client)}=signOut. Google sign-in cannot be had, so it
 * answers as for a user who is not signed in: the sign-in screen comes back cancelled and a silent
 * sign-in needs a sign-in.
 */
public final class GoogleSignInApi {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Intent a(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public c_2 a(Intent data) {
        return new c_2(new Status(CommonStatusCodes.CANCELED), null);
    }

    public PendingResult<c_2> b(GoogleApiClient client) {
        return new PendingResult<c_2>(new c_2(new Status(CommonStatusCodes.SIGN_IN_REQUIRED), null));
    }

    public void c(GoogleApiClient client) {
    }
}
