package com.devbrackets.android.exomedia.listener;

/**
 * Stand-in for ExoMedia 3's VideoControlsSeekListener, with the obfuscated member names the code
 * calls: d() = onSeekStarted, a(long) = onSeekEnded; each returns true when it handled the seek.
 */
public interface VideoControlsSeekListener {
    boolean d();

    boolean a(long seekTime);
}
