package com.google.android.youtube.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the YouTube Android Player API's YouTubeBaseActivity. No YouTube service is on the
 * device, so an activity that listens for the player's initialisation (g) is told at creation
 * that the service is missing.
 */
public class YouTubeBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this instanceof g) {
            ((g) this).a(YouTubeInitializationResult.SERVICE_MISSING);
        }
    }
}
