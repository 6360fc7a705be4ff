package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's initialization listener under its obfuscated
 * name: a(result) is told why the player could not be initialised.
 */
public interface g {
    void a(YouTubeInitializationResult result);
}
