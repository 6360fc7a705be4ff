/*
 * Handles the later choice: records "later" under SPOTIFY_OPTION, makes the SpotifyBoxTapEvent
 * call, and closes the shared dialog. It leaves spotifyDropped unchanged, so the dialog's dropped
 * state is not recorded.
 */
package mobi.quarador.music.standard.util.event;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import mobi.quarador.music.standard.util.amplitude.events.SpotifyBoxTapEvent;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

public final class SpotifyLaterClickListener implements View.OnClickListener {
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void onClick(View view) {
        AmplitudeUtils.writeData("SPOTIFY_OPTION", "later");
        SpotifyBoxTapEvent.getBoostOthers().getRecipientId();
        SpotifyDialog.dismissDialog();
    }
}
