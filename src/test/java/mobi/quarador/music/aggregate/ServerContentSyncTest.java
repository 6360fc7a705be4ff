/*
 * Tests the content sync end to end under Robolectric. A PlayerRig stores songs, then MainActivity
 * starts. runUntil pumps the main looper and runs every recorded DownloadContentService start by
 * hand until a condition holds. One test checks that a lower saved content version makes app start
 * pull the server's songs. The other checks that the start check leaves the playlist alone and
 * that the sync dialog then downloads and replaces it. Both read results from the
 * ServerContentSync preferences and the PlaylistManager singleton's playlist.
 */
package mobi.quarador.music.aggregate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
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
    /**
     * Made fresh in setUp and closed in tearDown, so stored songs and the app it exposes never
     * carry over between tests.
     */
    private PlayerRig rig;

    @Before
    public void setUp() {
        rig = new PlayerRig();
    }

    @After
    public void tearDown() {
        rig.close();
    }

    /** Runs the app's background work and downloads until done. */
    private void runUntil(BooleanSupplier done) throws Exception {
        // Polls at most 200 times with 50 ms sleeps, about ten seconds, so background threads get
        // time between looper runs. The loop stops as soon as done reports true.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            Intent intent;
            // Robolectric only records started services, so each recorded intent is drained here.
            // Any intent aimed at DownloadContentService is built and given one startCommand by
            // hand, and other services are dropped.
            while ((intent = shadowOf(rig.app).getNextStartedService()) != null) {
                if (DownloadContentService.class.getName().equals(intent.getComponent().getClassName())) {
                    Robolectric.buildService(DownloadContentService.class, intent).create().startCommand(0, 1);
                }
            }
        }
        // One last idle lets callbacks posted by the final download run before the closing check,
        // which fails the test on timeout.
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    private static List<Song> playlist() {
        // Reads the existing singleton's list directly, so it shows whatever the sync last wrote.
        return mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance().playlist;
    }

    @Test
    public void aNewerServerVersionIsDownloadedWhenTheAppStarts() throws Exception {
        rig.storeSongs("One");
        SharedPreferences prefs = ServerContentSync.getInstance().prefs;
        // commit writes version 1 before the activity starts, so the start check sees a lower
        // version than the 3 awaited below.
        prefs.edit().putInt(ServerContentSync.CONTENT_VERSION_KEY, 1).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        runUntil(() -> prefs.getInt(ServerContentSync.CONTENT_VERSION_KEY, 0) == 3);

        assertEquals("Morning Light", playlist().get(0).song);
        assertEquals("City Rain", playlist().get(1).song);
        assertEquals("Last Train Home", playlist().get(2).song);
        // The first entry must point to a file that exists on disk after the download.
        assertTrue(new File(playlist().get(0).filePath).exists());
    }

    @Test
    public void syncNowDownloadsTheServerSongsIntoThePlaylist() throws Exception {
        rig.storeSongs("One");
        // The instance is captured here and later polled through sync.prefs and isManualSync.
        ServerContentSync sync = ServerContentSync.peekInstance();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the check at start finds no newer version
        runUntil(() -> sync.prefs.contains("resource_string"));
        // Before any manual sync, the stored song is still first in the playlist.
        assertEquals("One", playlist().get(0).song);

        main.findViewById(R.id.btnSync).performClick();
        // The sync button opens an alert dialog, and clicking its sync_now_region view starts a
        // manual sync, which the next line checks before waiting for it to clear.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sync_now_region).performClick();
        assertTrue(sync.isManualSync());
        runUntil(() -> !sync.isManualSync());

        // Once manual sync clears, no download may still be flagged as running.
        assertFalse(sync.isDownloading);
        assertEquals("Morning Light", playlist().get(0).song);
        assertEquals("City Rain", playlist().get(1).song);
        byte[] song = Files.readAllBytes(new File(playlist().get(1).filePath).toPath());
        // The first four bytes, read as US-ASCII, must be "RIFF", so the second song's file holds
        // the downloaded content rather than being empty.
        assertEquals("RIFF", new String(song, 0, 4, StandardCharsets.US_ASCII));
        // After the sync, the playlist tab button is left selected.
        assertTrue(main.findViewById(R.id.btnPlaylist).isSelected());
    }
}
