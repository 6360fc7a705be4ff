/*
 * Handles the sign-in choice. It records "singin" under SPOTIFY_OPTION, starts login on the
 * instance returned by SpotifyManager.getExistingInstance() with TokenSource.MODE_FROM_WEB, makes
 * the SpotifyBoxTapEvent call, and then dismisses and clears the shared dialog.
 */
package mobi.quarador.music.standard.util.event;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import mobi.quarador.music.standard.streaming.SpotifyManager;
import mobi.quarador.music.standard.streaming.TokenSource;
import mobi.quarador.music.standard.util.amplitude.events.SpotifyBoxTapEvent;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

public final class SpotifySignInClickListener implements View.OnClickListener {
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void onClick(View view) {
        AmplitudeUtils.writeData("SPOTIFY_OPTION", "singin");
        // Login is started before the dialog is dismissed.
        SpotifyManager.getExistingInstance().startLogin(TokenSource.MODE_FROM_WEB);
        SpotifyBoxTapEvent.getBoostOthers().getRecipientId();
        SpotifyDialog.dismissDialog();
    }
}
