package com.devbrackets.android.exomedia.core.d;

/**
 * Stand-in for ExoMedia 3's InfoListener under its obfuscated name: a(int, long) = dropped frames,
 * a(int, long, long) = bandwidth sample. MediaPlayer reports neither, so the stand-in player never
 * calls them.
 */
public interface c_2 {
    void a(int count, long elapsedMs);

    void a(int elapsedMs, long bytes, long bitrateEstimate);
}
