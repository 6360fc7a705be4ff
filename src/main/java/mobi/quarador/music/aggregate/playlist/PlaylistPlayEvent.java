/*
 * Runnable that logs a PlayerListPlay event to Amplitude with the current song's name and type and
 * whether the app is in the foreground or background.
 */
package mobi.quarador.music.aggregate.playlist;

import mobi.quarador.music.standard.util.DisplayStateManager;

import org.json.JSONException;
import org.json.JSONObject;

final class PlaylistPlayEvent implements Runnable {
    final PlaylistManager manager;

    PlaylistPlayEvent(PlaylistManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        String songName = manager.getCurrentSongName();
        String songType = manager.getPlayingSongType();

        new StringBuilder("PlayerListPlayEvent - name: ").
                append(songName).append(", type: ").append(songType);
        try {
            String playMode;
            // The mode comes from the boolean updateForeground returns: true gives foreground,
            // false background.
            if (DisplayStateManager.instance.updateForeground()) {
                playMode = "foreground";
            } else {
                playMode = "background";
            }
            // If any put throws JSONException, no event is logged. A null name or type leaves that
            // key out, because JSONObject.put with a null value removes the mapping.
            JSONObject jsonObject = new JSONObject().
                    put("name", songName).put("type", songType).put("playmode", playMode);
            com.amplitude.api.Amplitude.getInstance().logEvent("PlayerListPlay", jsonObject);

            new StringBuilder("PlayerListPlay name = ").append(songName).
                    append(", playingSongType = ").append(songType).
                    append(", mode = ").append(playMode);
        } catch (JSONException jsonException) {
            new StringBuilder("PlayerListPlay e = ").append(jsonException);
        }
    }
}
