/*
 * Sends Music_Playlist_Sync with an integer Sync_Now property taken from the stored
 * MUSIC_PLAYLIST_SYNC value, then clears that value to empty. getBoostOthers builds one shared
 * instance lazily, and each getRecipientId call refills its payload.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

/**
 * Reports the music playlist sync
 */

public class MusicPlaylistSyncTracker extends AmplitudeHelper {

    private static MusicPlaylistSyncTracker instance = null;
    private EventPayload payload = new EventPayload(this);

    public static MusicPlaylistSyncTracker getBoostOthers() {
        if (instance == null) {
            synchronized (MusicPlaylistSyncTracker.class) {
                if (instance == null) {
                    instance = new MusicPlaylistSyncTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Sends the event only when the stored sync value is "1"
     */
    public final void getRecipientId() {
        try {
            payload.properties = new JSONObject();
            payload.name = "Music_Playlist_Sync";
            payload.key = "Sync_Now";
            payload.value =  getValueOrEmpty("MUSIC_PLAYLIST_SYNC");
            // Example: a stored "1" is sent as Sync_Now = 1 and then cleared. A stored "2" is
            // neither sent nor cleared, so it stays in place for later calls.
            if (isNotEmpty(payload.value) && "1".equals(payload.value)) {
                payload.properties.put(payload.key, Integer.parseInt(payload.value));
                logEvent(payload.name,payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);
                // Clearing to empty matches the isNotEmpty test above, so the next call skips
                // until "1" is stored again.
                SysApplication.stringParams.put("MUSIC_PLAYLIST_SYNC","");
            } else {
                new StringBuilder("needs.value = ").append(String.valueOf(payload.value));
            }
        } catch (Exception e) {
            // Catching Exception covers any runtime failure from the helper getters or from
            // logging, and each one is only logged.
            Log.e("Music_Playlist_Sync","send = "+e);
        }
    }

}
