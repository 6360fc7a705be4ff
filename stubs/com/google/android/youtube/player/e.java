package com.google.android.youtube.player;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Stand-in for the YouTube Android Player API's error-dialog click listener under its obfuscated
 * name: the button starts the intent that installs, updates or enables the YouTube app.
 */
public class e implements DialogInterface.OnClickListener {

    private final Activity activity;
    private final Intent intent;

    public e(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            if (intent != null) {
                activity.startActivity(intent);
            }
        } catch (ActivityNotFoundException ex) {
            // Nothing on the device can handle it; the dialog just closes.
        }
        dialog.dismiss();
    }
}
