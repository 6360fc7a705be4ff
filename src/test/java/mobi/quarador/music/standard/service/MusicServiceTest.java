package mobi.quarador.music.standard.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.PlayPanelLayout;
import mobi.quarador.music.standard.util.ActionNames;
import mobi.quarador.music.standard.util.CloseAppBroadcastReceiver;
import mobi.quarador.music.standard.util.ExoMusicPlayer;
import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
    private PlayerRig rig;
    private SysApplication app;

    @Before
    public void setUp() {
        rig = new PlayerRig();
        app = rig.app;
    }

    @After
    public void tearDown() {
        rig.close();
    }

    @Test
    public void playPanelPlaysSkipsAndPausesThePlaylistSongs() throws Exception {
        rig.storeSongs("One", "Two");
        Robolectric.buildActivity(MainActivity.class).setup();
        rig.deliver();

        PlayPanelLayout.playButton.performClick();
        rig.deliver();
        assertTrue(ExoMusicPlayer.instance.isPlaying());
        assertTrue(app.isPlaying);
        assertTrue(rig.playing().getPath().endsWith("One.mp3_1"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(1));

        // a few seconds into the song, Next plays the following one (and opens nothing else)
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        PlayPanelLayout.forwardButton.performClick();
        rig.deliver();
        assertTrue(ExoMusicPlayer.instance.isPlaying());
        assertTrue(rig.playing().getPath().endsWith("Two.mp3_2"));
        assertEquals(2, rig.players.size());

        PlayPanelLayout.playButton.performClick();
        rig.deliver();
        assertFalse(ExoMusicPlayer.instance.isPlaying());
        assertEquals(R.drawable.cover_play, shadowOf(PlayPanelLayout.playButton.getDrawable()).getCreatedFromResId());

        PlayPanelLayout.previousButton.performClick();
        rig.deliver();
        assertTrue(rig.playing().getPath().endsWith("One.mp3_1"));
    }

    @Test
    public void theNextSongPlaysWhenOneEndsOrCannotBeOpened() throws Exception {
        rig.storeSongs("One", "Two", "Three");
        ShadowMediaPlayer.addException(DataSource.toDataSource(new File(app.getFilesDir(), "Two.mp3_2").getPath()), new IOException("unreadable"));
        Robolectric.buildActivity(MainActivity.class).setup();
        rig.deliver();
        PlayPanelLayout.playButton.performClick();
        rig.deliver();

        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        rig.deliver();
        assertTrue(ExoMusicPlayer.instance.isPlaying());
        assertTrue(rig.playing().getPath().endsWith("Three.mp3_3"));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals(app.getString(R.string.err_playlist_streaming_error), toast.getText().toString());
    }

    @Test
    public void losingAudioFocusPausesTheMusicUntilItComesBack() throws Exception {
        rig.storeSongs("One");
        Robolectric.buildActivity(MainActivity.class).setup();
        rig.deliver();
        PlayPanelLayout.playButton.performClick();
        rig.deliver();
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
                .getLastAudioFocusRequest().listener;

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(ExoMusicPlayer.instance.isPlaying());
        assertEquals(R.drawable.cover_play, shadowOf(PlayPanelLayout.playButton.getDrawable()).getCreatedFromResId());

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        ShadowLooper.idleMainLooper();
        assertTrue(ExoMusicPlayer.instance.isPlaying());
        assertTrue(rig.playing().getPath().endsWith("One.mp3_1"));
    }

    @Test
    public void closingTheAppStopsTheMusicAndTheReopenedAppPlaysAgain() throws Exception {
        rig.storeSongs("One");
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        rig.deliver();
        PlayPanelLayout.playButton.performClick();
        rig.deliver();
        assertTrue(ExoMusicPlayer.instance.isPlaying());

        // the sticker share, in share mode, closes the app
        app.sendBroadcast(new Intent(app, CloseAppBroadcastReceiver.class).setAction(ActionNames.CLOSE_APP)
                .putExtra("packageName", app.getPackageName()));
        ShadowLooper.idleMainLooper();
        rig.deliver();
        assertTrue(shadowOf(rig.service.get()).isStoppedBySelf());
        rig.service.destroy();
        assertFalse(shadowOf(rig.players.get(0)).isReallyPlaying());
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());

        rig.service = Robolectric.buildService(MusicService.class).create();
        Robolectric.buildActivity(MainActivity.class).setup();
        rig.deliver();
        PlayPanelLayout.playButton.performClick();
        rig.deliver();
        assertTrue(ExoMusicPlayer.instance.isPlaying());
    }
}
