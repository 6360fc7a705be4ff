/*
 * Handles the drop choice: records "drop" under SPOTIFY_OPTION, sets SpotifyDialog.spotifyDropped,
 * makes the SpotifyBoxTapEvent call, then dismisses and clears the shared dialog.
 */
package mobi.quarador.music.standard.util.event;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import mobi.quarador.music.standard.util.amplitude.events.SpotifyBoxTapEvent;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

public final class SpotifyDropClickListener implements View.OnClickListener {
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void onClick(View view) {
        AmplitudeUtils.writeData("SPOTIFY_OPTION", "drop");
        // The flag is static, so it stays set for the life of the process.
        SpotifyDialog.spotifyDropped = true;
        SpotifyBoxTapEvent.getBoostOthers().getRecipientId();
        SpotifyDialog.dismissDialog();
    }
}
