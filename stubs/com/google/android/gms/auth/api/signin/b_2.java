package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Google Play services {@code GoogleSignInOptions.Builder} under its obfuscated name
 * {@code b_2} (not served), with the fields the code sets: {@code a}=scopes,
 * {@code b}=idTokenRequested, {@code c}=serverClientId; {@code b()}=build.
 */
public final class b_2 {
    public Set<Scope> a;
    public boolean b;
    public String c;

    public b_2(GoogleSignInOptions options) {
        this.a = new HashSet<Scope>(options.scopes);
        this.b = options.idTokenRequested;
        this.c = options.serverClientId;
    }

    public GoogleSignInOptions b() {
        return new GoogleSignInOptions(a, b, c);
    }
}
