/*
 * Gives YouTube player activities a shared reaction to initialization failures. For a missing,
 * disabled or outdated YouTube service, it shows an AlertDialog whose button carries an Intent
 * chosen for that case; for any other result it does nothing. Subclasses inherit this through the
 * final method a and supply the rest of the activity.
 */
package mobi.quarador.music.standard.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.e;
import com.google.android.youtube.player.g;
import com.google.android.youtube.player.internal.ak;
import com.google.android.youtube.player.internal.bd;

public abstract class YouTubeErrorActivity extends YouTubeBaseActivity implements g {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { }

    @Override
    public final void a(YouTubeInitializationResult errorReason) {
        boolean needErrorDialog;
        // Only these three results lead to a dialog; every other value, including SUCCESS, returns
        // without showing anything.
        switch (errorReason) {
            case SERVICE_MISSING:
            case SERVICE_DISABLED:
            case SERVICE_VERSION_UPDATE_REQUIRED:
                needErrorDialog = true;
                break;
            default:
                needErrorDialog = false;
        }

        if (needErrorDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            Intent intent = null;
            // A missing service and a required update build the Intent the same way, while a
            // disabled service builds it another way.
            switch (errorReason) {
                case SERVICE_MISSING:
                case SERVICE_VERSION_UPDATE_REQUIRED:
                    intent = bd.b(bd.a(this));
                    break;
                case SERVICE_DISABLED:
                    intent = bd.a(bd.a(this));
            }

            // The same listener, built from this activity and the chosen Intent, is attached as
            // the positive button in each case.
            e listener = new e(this, intent);
            ak strings = new ak(this);
            Dialog dialog;
            // Each result takes its title, message and button label from a different group of
            // three fields on the strings object.
            switch (errorReason) {
                case SERVICE_MISSING:
                    dialog = builder.setTitle(strings.b).setMessage(strings.c).setPositiveButton(strings.d, listener).create();
                    break;
                case SERVICE_DISABLED:
                    dialog = builder.setTitle(strings.e).setMessage(strings.f).setPositiveButton(strings.g, listener).create();
                    break;
                case SERVICE_VERSION_UPDATE_REQUIRED:
                    dialog = builder.setTitle(strings.h).setMessage(strings.i).setPositiveButton(strings.j, listener).create();
                    break;
                default: {
                    String valueOf = String.valueOf(errorReason.name());
                    throw new IllegalArgumentException(valueOf.length() != 0 ? "Unexpected errorReason: ".concat(valueOf) : new String("Unexpected errorReason: "));
                }
            }

            dialog.show();
        }
    }

}
