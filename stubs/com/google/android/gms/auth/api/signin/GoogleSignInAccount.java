package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * Stand-in for Google Play services {@code GoogleSignInAccount} (play-services-auth of the era,
 * not served), with the obfuscated fields the code reads: {@code c}=id, {@code d_3}=idToken,
 * {@code e}=email, {@code f}=displayName, {@code g_3}=photoUrl, {@code l}=givenName,
 * {@code m}=familyName. The sign-in stand-in never signs a user in, so none is made.
 */
public final class GoogleSignInAccount {
    public String c;
    public String d_3;
    public String e;
    public String f;
    public Uri g_3;
    public String l;
    public String m;

    private GoogleSignInAccount() {
    }
}
