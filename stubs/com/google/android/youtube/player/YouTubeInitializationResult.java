package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult: the failure reasons
 * the code handles.
 */
public enum YouTubeInitializationResult {
    /**
     * The real enum also has SUCCESS and several more failure reasons, which this one lacks.
     */
    SERVICE_MISSING,
    SERVICE_DISABLED,
    SERVICE_VERSION_UPDATE_REQUIRED
}
