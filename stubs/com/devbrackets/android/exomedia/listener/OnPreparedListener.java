package com.devbrackets.android.exomedia.listener;

/** Stand-in for ExoMedia 3's OnPreparedListener: the media is ready to play. */
public interface OnPreparedListener {
    void onPrepared();
}
