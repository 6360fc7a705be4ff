package com.uservoice.uservoicesdk.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for UserVoice's contact screen (uservoice-android-sdk 1.2.x, not served). The
 * feedback service cannot be had, so the screen closes at once and the user is back where the
 * feedback was asked for.
 */
public class ContactActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
