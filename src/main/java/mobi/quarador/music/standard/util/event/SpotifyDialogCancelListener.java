/*
 * On cancel of the dialog, records "back" under SPOTIFY_OPTION and makes the SpotifyBoxTapEvent
 * call. Unlike the click listeners, it neither dismisses the dialog nor sets the dropped flag.
 */
package mobi.quarador.music.standard.util.event;

import android.content.DialogInterface;

import mobi.quarador.music.standard.util.amplitude.events.SpotifyBoxTapEvent;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

public final class SpotifyDialogCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface di) {
        AmplitudeUtils.writeData("SPOTIFY_OPTION", "back");
        SpotifyBoxTapEvent.getBoostOthers().getRecipientId();
    }
}
