package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Google Play services {@code Auth} under its obfuscated name {@code a_2}
 * (play-services-auth of the era, not served): {@code f}=GOOGLE_SIGN_IN_API,
 * {@code k}=GoogleSignInApi.
 */
public final class a_2 {
    public static final Api<GoogleSignInOptions> f = new Api<GoogleSignInOptions>("Auth.GOOGLE_SIGN_IN_API");
    public static final GoogleSignInApi k = new GoogleSignInApi();
}
