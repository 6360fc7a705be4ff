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
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mobi.quarador.music.standard.application.LocalAppServer;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> received = new CopyOnWriteArrayList<>();
    private volatile int status = 500;
    private LocalAppServer trackServer;

    @After
    public void stopServer() {
        trackServer.stop();
    }

    private void setOnline(boolean online) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    /** Runs the track requests the app has started. */
    private void runTrackService() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildIntentService(ServerTrackService.class, intent).create().handleIntent();
        }
    }

    private List<TrackUrl> queued() {
        return TrackController.instance.database.trackUrlDao.getAll();
    }

    @Test
    public void sessionsAreQueuedOfflineAndWhenTheServerFailsAndSentWithTheNextSession() throws Exception {
        trackServer = new LocalAppServer(8080, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                received.add(exchange.getRequestURI().toString());
                exchange.sendResponseHeaders(status, -1);
                exchange.close();
            }
        });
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
        Uri pause = Uri.parse(queued().get(0).url);
        assertEquals("/track/pause", pause.getPath());
        assertEquals("fan-1", pause.getQueryParameter("text"));
        assertEquals("1", pause.getQueryParameter("events"));
        assertEquals("ad-1", pause.getQueryParameter("adid"));
        assertEquals("token-1", pause.getQueryParameter("tag"));

        // online, but the server fails: the session goes to the queue, and the queued ones stay
        setOnline(true);
        Tracker.startSession();
        Tracker.pauseSession(null, null);
        runTrackService();
        assertEquals(2, queued().size());

        status = 200;
        received.clear();
        Tracker.startSession();
        runTrackService();
        assertTrue(queued().isEmpty());
        assertTrue(received.contains(pause.getEncodedPath() + "?" + pause.getEncodedQuery()));
    }
}
