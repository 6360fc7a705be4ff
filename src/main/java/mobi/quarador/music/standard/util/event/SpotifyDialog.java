/*
 * Holds the shared dialog and a static flag for the drop choice. dismissDialog closes the dialog
 * and forgets it.
 */
package mobi.quarador.music.standard.util.event;

import android.app.Dialog;

public final class SpotifyDialog {
    public static boolean spotifyDropped = false;
    public static Dialog dialog;
    public int optionCount;

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Cleared so that a second call does nothing.
            dialog = null;
        }
    }
}
