/*
 * Robolectric test of the tracker's queue. Sessions reported while offline, or while the StandIn
 * server answers 500, are stored in the track database, and the next successful send empties the
 * queue. setOnline switches the shadowed connectivity, runTrackService runs each started
 * ServerTrackService intent on the test thread, and queued reads the stored rows. The final checks
 * read what the StandIn server recorded, to confirm that the first queued pause kept its extra
 * text, event count, ad id and tag.
 */
package com.fenretec.sdk.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.fenretec.sdk.server_track.ServerTrackService;
import com.fenretec.sdk.server_track.TrackController;
import com.fenretec.sdk.server_track.model.TrackUrl;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void setOnline(boolean online) {
        // With no active network info the app sees no connection; the connected wifi info makes it
        // see one.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    /** Runs the track requests the app has started. */
    private void runTrackService() {
        Intent intent;
        // Robolectric only records the services the app starts, so each track intent is run here
        // by hand, and intents for other services are skipped.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (ServerTrackService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildIntentService(ServerTrackService.class, intent).create().handleIntent();
            }
        }
    }

    private List<TrackUrl> queued() {
        return TrackController.instance.database.trackUrlDao.getAll();
    }

    @Test
    public void sessionsAreQueuedOfflineAndWhenTheServerFailsAndSentWithTheNextSession() throws Exception {
        setOnline(false);
        // a fresh process: no controller kept from an earlier test's application
        TrackController.instance = null;
        Tracker.initialize(app);
        // as the app runs it: sessions are reported when they pause
        Tracker.disableTracking();
        Tracker.startSession();
        Tracker.setExtraText("fan-1");
        Tracker.markExtraEvent();
        Tracker.pauseSession("ad-1", "token-1");
        // Offline, the pause is stored rather than sent, so the first queued row holds its url.
        Uri pause = Uri.parse(queued().get(0).url);
        assertEquals("/track/pause", pause.getPath());

        // online, but the server fails: the session goes to the queue, and the queued ones stay
        StandIn.override("/track/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        setOnline(true);
        Tracker.startSession();
        Tracker.pauseSession(null, null);
        runTrackService();
        // Two rows: the offline pause and the pause that got a 500; the failed send left the
        // earlier row queued as well.
        assertEquals(2, queued().size());

        StandIn.override("/track/", null);
        // Starting a session while the server answers normally is enough to send the queued rows.
        Tracker.startSession();
        runTrackService();
        assertTrue(queued().isEmpty());
        JSONArray tracked = StandIn.state().getJSONArray("tracking");
        JSONObject first = tracked.getJSONObject(0);
        assertEquals("pause", first.getString("event"));
        assertEquals("fan-1", first.getString("text"));
        // The count is "1" because markExtraEvent was called once during the first session.
        assertEquals("1", first.getString("events"));
        assertEquals("ad-1", first.getString("adid"));
        assertEquals("token-1", first.getString("tag"));
    }
}
