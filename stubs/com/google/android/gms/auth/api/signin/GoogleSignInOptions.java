package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Google Play services {@code GoogleSignInOptions} (play-services-auth of the era,
 * not served), with the obfuscated names the code uses: {@code e_3}=DEFAULT_SIGN_IN,
 * {@code b}=the email scope.
 */
public final class GoogleSignInOptions {
    public static final Scope b = new Scope("email");
    public static final GoogleSignInOptions e_3 =
            new GoogleSignInOptions(Collections.singleton(new Scope("profile")), false, null);

    final Set<Scope> scopes;
    final boolean idTokenRequested;
    final String serverClientId;

    GoogleSignInOptions(Set<Scope> scopes, boolean idTokenRequested, String serverClientId) {
        this.scopes = new HashSet<Scope>(scopes);
        this.idTokenRequested = idTokenRequested;
        this.serverClientId = serverClientId;
    }
}
