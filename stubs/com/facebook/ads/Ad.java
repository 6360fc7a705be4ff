package com.facebook.ads;

/**
 * Stand-in for Audience Network's {@code Ad} (audience-network-sdk 4.2x, not served; the served
 * 4.14.1 lacks onLoggingImpression and 4.99.0 lacks downloadAndDisplayImage).
 */
public interface Ad {
}
