package com.facebook.ads.internal.util.b;

/**
 * Stand-in for the Audience Network internal ad action type enum under its obfuscated name
 * {@code b.a} (not served), as the in-tree actions return it.
 */
public enum a {
    OPEN_LINK
}
