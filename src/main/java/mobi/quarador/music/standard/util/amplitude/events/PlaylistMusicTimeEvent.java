/*
 * Sends "PlaylistMusicTime" with play counts per source (MyMusic, RewardSongs,
 * EmbeddedStreamingSongs, SoundCloudAdded, EmbeddedSongs) and an AddingHearts value, all read from
 * SysApplication.stringParams. Counters are kept in two sets, with keys ending "_B" and "_F".
 * getRecipientId picks a set from the stored ListeningStatus, while sendStatus always uses the
 * "_B" set and labels it with the status passed in. Both methods record the chosen set in
 * listeningState before building the event, so resetCounters zeroes exactly that set after a send.
 * Nothing is sent or reset when every count in the chosen set is zero.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistMusicTimeEvent extends AmplitudeHelper {
    private static PlaylistMusicTimeEvent instance = null;
    /**
     * Holds "B" or "F" from the moment a counter set is chosen until resetCounters runs. It is
     * reset to "" after a successful send and overwritten on the next call.
     */
    private String listeningState = "";
    private EventPayload payload = new EventPayload(this);

    public static PlaylistMusicTimeEvent getBoostOthers() {
        if (instance == null) {
            synchronized (PlaylistMusicTimeEvent.class) {
                if (instance == null) {
                    instance = new PlaylistMusicTimeEvent();
                }
            }
        }
        return instance;
    }

    /**
     * Sends the background counters with the given listening status.
     */
    public void sendStatus(String abStatus) {
        try {
            payload.properties = new JSONObject();
            payload.name = "PlaylistMusicTime";

            listeningState = "B";
            payload.properties.put("ListeningStatus", abStatus);
            // Counts are stored as ints. The checks below read them back with getString, which
            // returns their text, for example "0" for 0.
            payload.properties.put("MyMusic", Integer.parseInt(getValueOrZero("MY_MUSIC_B")));
            payload.properties.put("RewardSongs", Integer.parseInt(getValueOrZero("REWARD MUSIC_B")));
            payload.properties.put("EmbeddedStreamingSongs", Integer.parseInt(getValueOrZero("SC_STREAM_B")));
            payload.properties.put("SoundCloudAdded", Integer.parseInt(getValueOrZero("SC_STREAM_ADD_B")));
            payload.properties.put("EmbeddedSongs", Integer.parseInt(getValueOrZero("EMBEDDED_SONG_B")));

            // The event goes out when any count is non-zero, and zero counts are then removed.
            // Example: MyMusic 4 with all others 0 sends only MyMusic 4, beside ListeningStatus
            // and AddingHearts.
            if (isNotZero(payload.properties.getString("MyMusic")) ||
                    isNotZero(payload.properties.getString("RewardSongs")) ||
                    isNotZero(payload.properties.getString("EmbeddedStreamingSongs")) ||
                    isNotZero(payload.properties.getString("SoundCloudAdded")) ||
                    isNotZero(payload.properties.getString("EmbeddedSongs"))) {

                if ("0".equals(payload.properties.getString("MyMusic"))) {
                    payload.properties.remove("MyMusic");
                }

                if ("0".equals(payload.properties.getString("RewardSongs"))) {
                    payload.properties.remove("RewardSongs");
                }

                if ("0".equals(payload.properties.getString("EmbeddedStreamingSongs"))) {
                    payload.properties.remove("EmbeddedStreamingSongs");
                }

                if ("0".equals(payload.properties.getString("SoundCloudAdded"))) {
                    payload.properties.remove("SoundCloudAdded");
                }

                if ("0".equals(payload.properties.getString("EmbeddedSongs"))) {
                    payload.properties.remove("EmbeddedSongs");
                }

                // A formatted value of "0" is rewritten as "0.00"; Double.parseDouble then yields
                // 0.0.
                String value = formatValue("AddingHearts_playlistmusictime");
                if ("0".equals(value)) {
                    value = "0.00";
                }
                // substring(0, 12) turns the stored key into the property name "AddingHearts".
                payload.properties.put("AddingHearts_playlistmusictime".substring(0, 12), Double.parseDouble(value));

                logEvent(payload.name, payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);

                //清空過數據
                resetCounters();
                // Cleared only after resetCounters, which needs "B" to know that the "_B" counters
                // are the ones to zero.
                listeningState = "";
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("PlaylistMusicTime", "send = " + e);
        }
    }

    /**
     * A stored "AppInForeground" selects the "_B" counters labelled "Background". A stored
     * "AppInBackground" selects the "_F" counters labelled "Foreground".
     */
    public final void getRecipientId() {
        try {
            payload.properties = new JSONObject();
            payload.name = "PlaylistMusicTime";

            String listeningStatus = getValueOrEmpty("ListeningStatus");
            if ("AppInForeground".equals(listeningStatus)) {
                listeningState = "B";
                payload.properties.put("ListeningStatus", "Background");
                payload.properties.put("MyMusic", Integer.parseInt(getValueOrZero("MY_MUSIC_B")));
                payload.properties.put("RewardSongs", Integer.parseInt(getValueOrZero("REWARD MUSIC_B")));
                payload.properties.put("EmbeddedStreamingSongs", Integer.parseInt(getValueOrZero("SC_STREAM_B")));
                payload.properties.put("SoundCloudAdded", Integer.parseInt(getValueOrZero("SC_STREAM_ADD_B")));
                payload.properties.put("EmbeddedSongs", Integer.parseInt(getValueOrZero("EMBEDDED_SONG_B")));
            }

            if ("AppInBackground".equals(listeningStatus)) {
                listeningState = "F";
                payload.properties.put("ListeningStatus", "Foreground");
                payload.properties.put("MyMusic", Integer.parseInt(getValueOrZero("MY_MUSIC_F")));
                payload.properties.put("RewardSongs", Integer.parseInt(getValueOrZero("REWARD MUSIC_F")));
                payload.properties.put("EmbeddedStreamingSongs", Integer.parseInt(getValueOrZero("SC_STREAM_F")));
                payload.properties.put("SoundCloudAdded", Integer.parseInt(getValueOrZero("SC_STREAM_ADD_F")));
                payload.properties.put("EmbeddedSongs", Integer.parseInt(getValueOrZero("EMBEDDED_SONG_F")));
            }

            // If ListeningStatus matched neither value, no counts were put, so
            // getString("MyMusic") throws JSONException. That exception is caught below, and the
            // call ends with nothing sent or reset.
            if (isNotZero(payload.properties.getString("MyMusic")) ||
                    isNotZero(payload.properties.getString("RewardSongs")) ||
                    isNotZero(payload.properties.getString("EmbeddedStreamingSongs")) ||
                    isNotZero(payload.properties.getString("SoundCloudAdded")) ||
                    isNotZero(payload.properties.getString("EmbeddedSongs"))) {

                if ("0".equals(payload.properties.getString("MyMusic"))) {
                    payload.properties.remove("MyMusic");
                }

                if ("0".equals(payload.properties.getString("RewardSongs"))) {
                    payload.properties.remove("RewardSongs");
                }

                if ("0".equals(payload.properties.getString("EmbeddedStreamingSongs"))) {
                    payload.properties.remove("EmbeddedStreamingSongs");
                }

                if ("0".equals(payload.properties.getString("SoundCloudAdded"))) {
                    payload.properties.remove("SoundCloudAdded");
                }

                if ("0".equals(payload.properties.getString("EmbeddedSongs"))) {
                    payload.properties.remove("EmbeddedSongs");
                }

                // Background and foreground reports both send the stored value.
                payload.properties.put("AddingHearts_playlistmusictime".substring(0, 12), Double.parseDouble(formatValue("AddingHearts_playlistmusictime")));
                // logEvent runs before resetCounters, so a failure while building the properties
                // leaves every counter and the hearts value for the next call.
                logEvent(payload.name, payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);

                //清空過數據
                resetCounters();
                listeningState = "";
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("PlaylistMusicTime", "send = " + e);
        }
    }

    //清空過數據
    private void resetCounters() {
        // Zeroes the shared-map entries named after the event properties. This happens whichever
        // counter set was sent.
        String[] eventKeys = new String[]{"MyMusic", "RewardSongs", "EmbeddedStreamingSongs", "SoundCloudAdded", "EmbeddedSongs"};
        for (String key : eventKeys) {
            SysApplication.stringParams.put(key, "0");
        }

        String[] foregroundKeys = new String[]{"MY_MUSIC_F", "REWARD MUSIC_F", "SC_STREAM_F", "SC_STREAM_ADD_F", "EMBEDDED_SONG_F"};
        String[] backgroundKeys = new String[]{"MY_MUSIC_B", "REWARD MUSIC_B", "SC_STREAM_B", "SC_STREAM_ADD_B", "EMBEDDED_SONG_B"};
        // Only the set recorded in listeningState is zeroed, so the other set keeps its counts for
        // its own send. With listeningState empty, neither set is touched.
        if ("F".equals(listeningState)) {
            for (String foregroundKey : foregroundKeys) {
                SysApplication.stringParams.put(foregroundKey, "0");
            }
        }

        if ("B".equals(listeningState)) {
            for (String backgroundKey : backgroundKeys) {
                SysApplication.stringParams.put(backgroundKey, "0");
            }
        }

        // Hearts are cleared on every send, after their stored value has been reported.
        SysApplication.stringParams.put("AddingHearts_playlistmusictime", "0");
    }
}
