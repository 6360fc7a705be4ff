package com.mopub.mobileads;

/**
 * Stand-in for MoPub's {@code MoPubErrorCode} (mopub-sdk 4.x, not served): the one error the
 * banner stand-in reports.
 */
public enum MoPubErrorCode {
    /**
     * The real enum has many more error codes than this one.
     */
    NO_FILL
}
