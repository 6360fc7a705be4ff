package com.devbrackets.android.exomedia.listener;

/** Stand-in for ExoMedia 3's OnErrorListener: playback failed; true when the error was handled. */
public interface OnErrorListener {
    boolean onError(Exception e);
}
