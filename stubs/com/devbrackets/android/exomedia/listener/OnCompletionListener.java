package com.devbrackets.android.exomedia.listener;

/** Stand-in for ExoMedia 3's OnCompletionListener: playback reached the end. */
public interface OnCompletionListener {
    void onCompletion();
}
