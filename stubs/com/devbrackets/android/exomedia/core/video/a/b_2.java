package com.devbrackets.android.exomedia.core.video.a;

/** Stand-in for ExoMedia 3's ScaleType under its obfuscated name (package scale = a). */
public enum b_2 {
    CENTER_CROP
}
