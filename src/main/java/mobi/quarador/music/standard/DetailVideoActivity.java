/*
 * Plays a video whose path comes from the "video_path" intent extra while pausing the app's music,
 * and restores the music when the screen is left. The shared SysApplication flags isPlaying and
 * pausedByVideo drive each step. A CHANGE_PLAY request goes to MusicService to pause the music
 * only while it plays, and pausedByVideo records that this screen did it. The same request is sent
 * again to bring the music back only while that flag is set, and the flag is then cleared. A
 * separate MediaPlayer is prepared on the same path for its size callback, while VideoView does
 * the visible playback.
 */
package mobi.quarador.music.standard;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.MediaController;
import android.widget.VideoView;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.MusicService;
import mobi.quarador.music.standard.util.ActionNames;

public class DetailVideoActivity extends Activity {

	private MediaPlayer mediaPlayer;
	private VideoView videoView;
	private SysApplication app;
	/**
	 * Read once in onCreate and reused by onResume each time the screen comes back.
	 */
	private String videoPath;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		videoPath = getIntent().getStringExtra("video_path");
		app = (SysApplication) getApplicationContext();
		setContentView(R.layout.detail_video);

		videoView = (VideoView) findViewById(R.id.detail_video_view);
		mediaPlayer = new MediaPlayer();
		try {
			// Failures here are only logged, so the screen still opens and VideoView gets the path
			// in onResume.
			mediaPlayer.setDataSource(videoPath);
			mediaPlayer.prepare();
			mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public final void onVideoSizeChanged(MediaPlayer mp,
                        int width, int height) {
            	    new StringBuilder().append("Video - width: ").append(width).append(", height: ").append(height);
                	    // A taller-than-wide video gives 1, the portrait orientation constant, and
                	    // any other shape gives 0, landscape. For example, 720x1280 gives 1 and
                	    // 1920x1080 gives 0.
                	    int isVertical = (width < height)?1:0;
                	    setRequestedOrientation(isVertical);
                }
            });
		}
		catch (Exception e) {
			Log.e("DetailVideoActivity", "Exception: " +e);
		}

		
		// 设置音乐播放暂停
		if (app.isPlaying) {
			
			// Set before the request so the resume checks in onPause and onKeyDown know this
			// screen paused the music.
			app.pausedByVideo = true;
			new StringBuilder().append("isMusicPlaying ==").append(app.isPlaying);
			Intent intent = new Intent(getApplicationContext(), MusicService.class);
			intent.setAction(ActionNames.CHANGE_PLAY);
			startService(intent);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pause the music again if it was restored when this screen last paused.
		if (app.isPlaying && !app.pausedByVideo) {
			// For example, onPause restored the music and cleared the flag. Coming back then finds
			// the music playing with the flag false, so it is paused again.
			app.pausedByVideo = true;
			Intent intent = new Intent(getApplicationContext(), MusicService.class);
			intent.setAction(ActionNames.CHANGE_PLAY);
			startService(intent);
		}
		// The controller is rebuilt and playback restarted from the path on every resume, because
		// onPause stops playback.
		MediaController mc = new MediaController(this);
		mc.setAnchorView(videoView);
		mc.setMediaPlayer(videoView);
		videoView.setMediaController(mc);
		videoView.setVideoPath(videoPath);
		videoView.requestFocus();

		videoView.start();

	}

	@Override
	protected void onPause() {
		super.onPause();	
		videoView.stopPlayback();
		// resume the music that was paused for the video, however the screen is left
		if (!app.isPlaying && app.pausedByVideo) {
			// Clearing the flag keeps a later onResume or onKeyDown from sending a second,
			// unpaired request.
			app.pausedByVideo = false;
			Intent intent = new Intent(getApplicationContext(), MusicService.class);
			intent.setAction(ActionNames.CHANGE_PLAY);
			startService(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();	
		// Releases the helper player prepared in onCreate.
		mediaPlayer.release();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_HOME) {
			// resume the music that was paused for the video
			if (!app.isPlaying && app.pausedByVideo) {
				// After Back or Home clears the flag here, the same check in the following onPause
				// finds it false and does not send the request twice.
				app.pausedByVideo = false;
				new StringBuilder().append("isMusicPlaying ==").append(app.isPlaying);
				Intent intent = new Intent(getApplicationContext(), MusicService.class);
				intent.setAction(ActionNames.CHANGE_PLAY);
				startService(intent);
			}

		}
		// Returning the superclass result leaves the key's default handling, such as finishing on
		// Back, in place.
		return super.onKeyDown(keyCode, event);
	}
}
