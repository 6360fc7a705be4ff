package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services {@code GoogleSignInResult} under its obfuscated name
 * {@code c_2} (not served); the fields are in {@link GoogleSignInResult}.
 */
public final class c_2 extends GoogleSignInResult {
    public c_2(Status status, GoogleSignInAccount account) {
        super(status, account);
    }
}
