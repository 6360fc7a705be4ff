package com.facebook.ads;

/**
 * Stand-in for Audience Network's {@code AdError} (audience-network-sdk 4.2x, not served): the
 * code and message of a failed load.
 */
public final class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
