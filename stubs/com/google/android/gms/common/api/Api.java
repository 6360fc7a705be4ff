package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services {@code Api} (play-services-base; the era version is not
 * served): names an API that a client is built with ({@code Plus.c}, {@code Auth.f}).
 */
public final class Api<O> {
    final String name;

    public Api(String name) {
        this.name = name;
    }
}
