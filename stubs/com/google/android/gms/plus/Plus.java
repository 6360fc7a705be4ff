package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

/**
 * Stand-in for the Google+ {@code Plus} entry point (play-services-plus, served at no version),
 * with the obfuscated field names the code uses: {@code c}=API, {@code d_3}=SCOPE_PLUS_LOGIN,
 * {@code f}=PeopleApi, {@code g}=AccountApi.
 */
public class Plus {
    public static final Api<Object> c = new Api<Object>("Plus.API");
    public static final Scope d_3 = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final People f = new People();
    public static final Account g = new Account();

    Plus() {
    }
}
