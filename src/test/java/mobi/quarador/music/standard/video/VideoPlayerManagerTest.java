/*
 * Checks the feed's video controls. VideoPlayerManager hands out the player for post 42, which
 * starts muted when the autoplay check runs and unmutes with the mute button while asking for full
 * audio focus. On the fullscreen button it sets its fullscreen flag, asks for portrait and posts
 * an IntBoolHolder on the default EventBus. The test subscribes to that bus only around the
 * fullscreen click.
 */
package mobi.quarador.music.standard.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.widget.FrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.event.IntBoolHolder;
import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerManagerTest {
    /**
     * Filled by onFullscreen with each IntBoolHolder posted while this test is registered.
     */
    private final List<IntBoolHolder> events = new ArrayList<>();

    /**
     * EventBus refuses to register an object that has no Subscribe method.
     */
    @Subscribe
    public void onFullscreen(IntBoolHolder event) {
        events.add(event);
    }

    @Test
    public void feedVideoAutoplaysMutedAndTheControlsUnmuteAndGoFullscreen() {
        String url = "http://127.0.0.1/feed/42.mp4";
        // Robolectric's media player only prepares sources it has been told about: this one lasts
        // 10000 ms and prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        // the feed puts the post's player into its row
        VideoPlayerManager manager = VideoPlayerManager.getInstance();
        // Set by hand so the manager works against this test's activity.
        manager.activity = activity;
        AutoplayVideoView video = manager.getVideoView(42L);
        container.addView(video);
        video.setVideoURI(Uri.parse(url));
        manager.attachControls(true);
        // Runs what the view and the controls posted before the autoplay check.
        ShadowLooper.idleMainLooper();

        video.checkAutoplay();
        ShadowLooper.idleMainLooper();
        assertTrue(video.b());
        assertTrue(manager.muted);

        video.findViewById(R.id.control_mute_btn).performClick();
        assertFalse(manager.muted);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, shadowOf(audio).getLastAudioFocusRequest().durationHint);

        EventBus.getDefault().register(this);
        try {
            video.findViewById(R.id.control_to_fullscreen_btn).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(manager.fullscreen);
        // Portrait is the orientation fullscreen requests here.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(100, events.get(0).intValue);
        assertTrue(events.get(0).boolValue);
    }
}
