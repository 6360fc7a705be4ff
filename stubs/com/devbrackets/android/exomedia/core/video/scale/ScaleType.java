package com.devbrackets.android.exomedia.core.video.scale;

/** Stand-in for ExoMedia 3's ScaleType: CENTER_CROP fills the view, cutting off what overflows. */
public enum ScaleType {
    CENTER_CROP
}
