package mobi.quarador.music.aggregate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import mobi.quarador.music.aggregate.playlist.Song;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.service.DownloadContentService;
import mobi.quarador.music.standard.service.PlayerRig;
import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
public class ServerContentSyncTest {
    private PlayerRig rig;
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        rig = new PlayerRig();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.equals("/playlist/dynamics") ? ("{\"content_version\":\"2\",\"artist\":\"Artist\",\"song_list\":["
                    + "{\"app_song_id\":\"11\",\"song_name\":\"Alpha\",\"song_path\":\"" + base + "/songs/alpha.mp3\",\"android_lyric_path\":\"\",\"modify_version\":\"1\",\"content_type\":\"1\"},"
                    + "{\"app_song_id\":\"12\",\"song_name\":\"Beta\",\"song_path\":\"" + base + "/songs/beta.mp3\",\"android_lyric_path\":\"\",\"modify_version\":\"1\",\"content_type\":\"1\"}],"
                    + "\"social_list\":{\"webvideo\":[]}}").getBytes(StandardCharsets.UTF_8)
                    : ("ID3 " + path).getBytes(StandardCharsets.UTF_8);
            if ("HEAD".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        ServerContentSync.getInstance().dynamicUrl = base + "/playlist/dynamics";
    }

    @After
    public void tearDown() {
        ServerContentSync.getInstance().dynamicUrl = null;
        server.stop(0);
        rig.close();
    }

    /** Runs the app's background work and downloads until done. */
    private void runUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            Intent intent;
            while ((intent = shadowOf(rig.app).getNextStartedService()) != null) {
                if (DownloadContentService.class.getName().equals(intent.getComponent().getClassName())) {
                    Robolectric.buildService(DownloadContentService.class, intent).create().startCommand(0, 1);
                }
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aNewerServerVersionIsDownloadedWhenTheAppStarts() throws Exception {
        rig.storeSongs("One");
        Robolectric.buildActivity(MainActivity.class).setup();
        SharedPreferences prefs = ServerContentSync.peekInstance().prefs;
        runUntil(() -> prefs.getInt(ServerContentSync.CONTENT_VERSION_KEY, 0) == 2);

        List<Song> playlist = mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance().playlist;
        assertEquals("Alpha", playlist.get(0).song);
        assertEquals("Beta", playlist.get(1).song);
        assertTrue(new File(playlist.get(0).filePath).exists());
    }

    @Test
    public void syncNowDownloadsTheServerSongsIntoThePlaylist() throws Exception {
        rig.storeSongs("One");
        ServerContentSync sync = ServerContentSync.peekInstance();
        sync.prefs.edit().putInt(ServerContentSync.CONTENT_VERSION_KEY, 2).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the check at start finds no newer version
        runUntil(() -> sync.prefs.contains("resource_string"));
        assertEquals("One", mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance().playlist.get(0).song);

        main.findViewById(R.id.btnSync).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sync_now_region).performClick();
        assertTrue(sync.isManualSync());
        runUntil(() -> !sync.isManualSync());

        assertFalse(sync.isDownloading);
        List<Song> playlist = mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance().playlist;
        assertEquals("Alpha", playlist.get(0).song);
        assertEquals("Beta", playlist.get(1).song);
        assertEquals("ID3 /songs/beta.mp3", new String(Files.readAllBytes(new File(playlist.get(1).filePath).toPath()), StandardCharsets.UTF_8));
        assertTrue(main.findViewById(R.id.btnPlaylist).isSelected());
    }
}
