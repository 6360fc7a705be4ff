package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services {@code GoogleSignInResult} (play-services-auth of the era, not
 * served), with the obfuscated fields the code reads: {@code a}=status, {@code b}=signInAccount
 * (null unless signed in).
 */
public class GoogleSignInResult {
    public final Status a;
    public final GoogleSignInAccount b;

    public GoogleSignInResult(Status status, GoogleSignInAccount account) {
        this.a = status;
        this.b = account;
    }
}
