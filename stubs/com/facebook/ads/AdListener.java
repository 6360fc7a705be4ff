package com.facebook.ads;

/**
 * Stand-in for Audience Network's {@code AdListener} (audience-network-sdk 4.2x, not served).
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
