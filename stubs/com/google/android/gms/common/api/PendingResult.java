package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services {@code PendingResult} (play-services-base of the era, not
 * served): a result that is already there; {@code a()}=await.
 */
public final class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R a() {
        return result;
    }
}
