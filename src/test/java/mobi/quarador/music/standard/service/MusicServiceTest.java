package mobi.quarador.music.standard.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mobi.quarador.music.aggregate.ServerContentSync;
import mobi.quarador.music.aggregate.playlist.PlaylistManager;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.PlayPanelLayout;
import mobi.quarador.music.standard.util.ActionNames;
import mobi.quarador.music.standard.util.CloseAppBroadcastReceiver;
import mobi.quarador.music.standard.util.ExoMusicPlayer;
import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
    private final List<MediaPlayer> players = new ArrayList<>();
    private SysApplication app;
    private ServiceController<MusicService> service;

    @Before
    public void setUp() {
        app = (SysApplication) RuntimeEnvironment.getApplication();
        mobi.quarador.music.aggregate.PlaylistManager.instance = null; // as in a new process
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        service = Robolectric.buildService(MusicService.class).create();
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    /** Hands the music service what the app started it with, as the system would. */
    private void deliver() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (MusicService.class.getName().equals(intent.getComponent().getClassName())) {
                service.withIntent(intent).startCommand(0, 1);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Songs as an earlier server sync stored them: stream URL and the file each was downloaded to. */
    private void storeSongs(String... names) throws Exception {
        PlaylistManager stored = PlaylistManager.getInstance();
        stored.init(false);
        for (int i = 0; i < names.length; i++) {
            File file = new File(app.getFilesDir(), names[i] + ".mp3_" + (i + 1));
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0});
            }
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
            ContentValues row = new ContentValues();
            row.put("playlist_package", app.getPackageName());
            row.put("playlist_title", "Artist");
            row.put("playlist_song", names[i]);
            row.put("playlist_select", 1);
            row.put("playlist_song_uri", "http://127.0.0.1/" + names[i] + ".mp3");
            row.put("playlist_file_path", file.getPath());
            row.put("playlist_song_id", i + 1);
            row.put("playlist_content_type", "1");
            stored.serverAddDb.insert("playlist_server_add_table", null, row);
        }
        stored.closeServerAddDb();
        ServerContentSync.getInstance().prefs.edit().putInt(ServerContentSync.CONTENT_VERSION_KEY, 1).commit();
    }

    private Uri playing() {
        return shadowOf(players.get(players.size() - 1)).getSourceUri();
    }

    @Test
    public void playPanelPlaysSkipsAndPausesThePlaylistSongs() throws Exception {
        storeSongs("One", "Two");
        Robolectric.buildActivity(MainActivity.class).setup();
        deliver();

        PlayPanelLayout.playButton.performClick();
        deliver();
        assertTrue(ExoMusicPlayer.instance.isPlaying());
        assertTrue(app.isPlaying);
        assertTrue(playing().getPath().endsWith("One.mp3_1"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(1));

        // a few seconds into the song, Next plays the following one (and opens nothing else)
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        PlayPanelLayout.forwardButton.performClick();
        deliver();
        assertTrue(ExoMusicPlayer.instance.isPlaying());
        assertTrue(playing().getPath().endsWith("Two.mp3_2"));
        assertEquals(2, players.size());

        PlayPanelLayout.playButton.performClick();
        deliver();
        assertFalse(ExoMusicPlayer.instance.isPlaying());
        assertEquals(R.drawable.cover_play, shadowOf(PlayPanelLayout.playButton.getDrawable()).getCreatedFromResId());

        PlayPanelLayout.previousButton.performClick();
        deliver();
        assertTrue(playing().getPath().endsWith("One.mp3_1"));
    }

    @Test
    public void theNextSongPlaysWhenOneEndsOrCannotBeOpened() throws Exception {
        storeSongs("One", "Two", "Three");
        ShadowMediaPlayer.addException(DataSource.toDataSource(new File(app.getFilesDir(), "Two.mp3_2").getPath()), new IOException("unreadable"));
        Robolectric.buildActivity(MainActivity.class).setup();
        deliver();
        PlayPanelLayout.playButton.performClick();
        deliver();

        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        deliver();
        assertTrue(ExoMusicPlayer.instance.isPlaying());
        assertTrue(playing().getPath().endsWith("Three.mp3_3"));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals(app.getString(R.string.err_playlist_streaming_error), toast.getText().toString());
    }

    @Test
    public void losingAudioFocusPausesTheMusicUntilItComesBack() throws Exception {
        storeSongs("One");
        Robolectric.buildActivity(MainActivity.class).setup();
        deliver();
        PlayPanelLayout.playButton.performClick();
        deliver();
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
                .getLastAudioFocusRequest().listener;

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(ExoMusicPlayer.instance.isPlaying());
        assertEquals(R.drawable.cover_play, shadowOf(PlayPanelLayout.playButton.getDrawable()).getCreatedFromResId());

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        ShadowLooper.idleMainLooper();
        assertTrue(ExoMusicPlayer.instance.isPlaying());
        assertTrue(playing().getPath().endsWith("One.mp3_1"));
    }

    @Test
    public void closingTheAppStopsTheMusicAndTheReopenedAppPlaysAgain() throws Exception {
        storeSongs("One");
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        deliver();
        PlayPanelLayout.playButton.performClick();
        deliver();
        assertTrue(ExoMusicPlayer.instance.isPlaying());

        // the sticker share, in share mode, closes the app
        app.sendBroadcast(new Intent(app, CloseAppBroadcastReceiver.class).setAction(ActionNames.CLOSE_APP)
                .putExtra("packageName", app.getPackageName()));
        ShadowLooper.idleMainLooper();
        deliver();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertFalse(shadowOf(players.get(0)).isReallyPlaying());
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());

        service = Robolectric.buildService(MusicService.class).create();
        Robolectric.buildActivity(MainActivity.class).setup();
        deliver();
        PlayPanelLayout.playButton.performClick();
        deliver();
        assertTrue(ExoMusicPlayer.instance.isPlaying());
    }
}
