/*
 * On create, reads the video id from the intent. On destroy, clears the application's video-player
 * flag and restarts the music that the video paused.
 */
package mobi.quarador.music.standard.util;

import android.os.Bundle;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.PageType;
import mobi.quarador.music.standard.mainView.PlayPanelLayout;

/**
 * Plays the YouTube video named by the "videoId" extra. When YouTube cannot play here, the
 * error dialog of YouTubeErrorActivity tells the user why. Music that was paused for the video
 * resumes when the screen closes.
 */
public class YouTubeViewActivity extends YouTubeErrorActivity {
    String videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoId = getIntent().getStringExtra("videoId");
    }

    @Override
    protected void onDestroy() {
        SysApplication app = SysApplication.getInstance();
        app.videoPlayerOpened = false;
        // Music restarts only if it was paused for the video and nothing has started it since; the
        // flag is cleared in either case, so the restart cannot fire twice.
        if (app.pausedByVideo) {
            app.pausedByVideo = false;
            if (!app.isPlaying) {
                PlayPanelLayout.performAction(PageType.None);
                app.setMusicPlaying(true);
            }
        }
        super.onDestroy();
    }
}
