/*
 * Checks that the video detail screen pauses the music while a video is shown and brings it back
 * when the video is left. The screen starts MusicService with the CHANGE_PLAY action, and the
 * tests read that from the application shadow's started services. The pause is recorded in the
 * application's pausedByVideo flag. The tests set isPlaying themselves to play the part of the
 * music service.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.MusicService;
import mobi.quarador.music.standard.util.ActionNames;
import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
public class DetailVideoActivityTest {

    @Test
    public void videoPlaysWithTheMusicPausedUntilBack() {
        SysApplication app = SysApplication.getInstance();
        // The music counts as playing, so opening the video should pause it.
        app.isPlaying = true;
        shadowOf(app).clearStartedServices(); // those the app's start began
        String path = app.getFilesDir() + "/clip.mp4";
        Intent intent = new Intent(app, DetailVideoActivity.class).putExtra("video_path", path);
        DetailVideoActivity activity = Robolectric.buildActivity(DetailVideoActivity.class, intent).setup().get();

        // The first service start after opening is a CHANGE_PLAY sent to MusicService, and
        // pausedByVideo records that the video did the pausing.
        Intent pause = shadowOf(app).getNextStartedService();
        assertEquals(MusicService.class.getName(), pause.getComponent().getClassName());
        assertEquals(ActionNames.CHANGE_PLAY, pause.getAction());
        assertTrue(app.pausedByVideo);
        VideoView video = (VideoView) activity.findViewById(R.id.detail_video_view);
        assertEquals(path, shadowOf(video).getVideoPath());
        // The VideoView receives the path from the video_path extra and is started at once.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        // the music service has paused the music; back brings it back
        app.isPlaying = false;
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With the music off and pausedByVideo set, back sends CHANGE_PLAY again and clears the
        // flag.
        assertEquals(ActionNames.CHANGE_PLAY, shadowOf(app).getNextStartedService().getAction());
        assertFalse(app.pausedByVideo);
    }

    @Test
    public void leavingTheVideoByHomeBringsTheMusicBackUntilTheVideoIsShownAgain() {
        SysApplication app = SysApplication.getInstance();
        app.isPlaying = true;
        Intent intent = new Intent(app, DetailVideoActivity.class).putExtra("video_path", app.getFilesDir() + "/clip.mp4");
        ActivityController<DetailVideoActivity> video = Robolectric.buildActivity(DetailVideoActivity.class, intent).setup();
        app.isPlaying = false;
        // Cleared after setup, so the only service start seen is the one caused by leaving.
        shadowOf(app).clearStartedServices();

        // Leaving while pausedByVideo is set and the music is off sends CHANGE_PLAY and clears the
        // flag.
        video.pause().stop();
        assertEquals(ActionNames.CHANGE_PLAY, shadowOf(app).getNextStartedService().getAction());
        assertFalse(app.pausedByVideo);
        app.isPlaying = true;
        // Showing the video again while music plays pauses it once more and sets the flag again.
        video.restart().resume();
        assertEquals(ActionNames.CHANGE_PLAY, shadowOf(app).getNextStartedService().getAction());
        assertTrue(app.pausedByVideo);
    }
}
