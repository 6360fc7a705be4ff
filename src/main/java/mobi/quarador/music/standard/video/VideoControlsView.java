/*
 * Provides an abstract ExoMedia control bar with mute and fullscreen buttons. Mute flips muted,
 * passes it to VideoPlayerManager.setMuted, and stops ExoMusicPlayer when unmuting while music was
 * playing. Fullscreen flips the manager's fullscreen flag. Portrait and square clips keep portrait
 * orientation and have the host enter or leave fullscreen. Landscape clips rotate the screen and
 * cancel or restart the host's pending task. CommentActivity and FanFeedCommentActivity hosts are
 * called directly, and any other host receives an IntBoolHolder on EventBus.
 */
package mobi.quarador.music.standard.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.FanFeedCommentActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.IntBoolHolder;
import mobi.quarador.music.standard.util.ExoMusicPlayer;

public abstract class VideoControlsView extends com.devbrackets.android.exomedia.ui.widget.d {
  private Context context;
  private ImageView fullscreenButton;
  /**
   * Also written by VideoPlayerManager.setMuted, so the flag follows mutes made elsewhere, such as
   * on audio focus loss.
   */
  boolean muted;
  boolean resumePlayback;

  public VideoControlsView(Context context) {
    super(context);
  }

  @Override
  protected void setup(Context context) {
    super.setup(context);
    this.context = context;
    ImageView muteButton = (ImageView) findViewById(R.id.control_mute_btn);
    // The icon is chosen from muted as it stands when setup runs.
    muteButton.setBackgroundResource(muted ?  R.drawable.ico_player_mute : R.drawable.ico_player_unmute);
    muteButton.setOnClickListener(new View.OnClickListener() {
      final VideoControlsView controls = VideoControlsView.this;
      @Override
      public final void onClick(View view) {
        // Samples whether music is playing just before unmuting the video, so the music is paused
        // only if it was playing.
        if (controls.muted) {
          controls.resumePlayback = ExoMusicPlayer.instance != null && ExoMusicPlayer.instance.isPlaying();
        }

        controls.muted = !controls.muted;
        VideoPlayerManager.getInstance().setMuted(controls.muted);

        // Example: the video is muted and music is playing, then a tap sets resumePlayback to true
        // and muted to false, so music stops and play icons switch. Tapping to mute never touches
        // the music.
        if (!controls.muted && controls.resumePlayback) {
          controls.resumePlayback = false;
          // instance is known to be non-null here, because resumePlayback is only set true after
          // that check.
          ExoMusicPlayer.instance.setPlaying(false);
          SysApplication.getInstance();
          SysApplication.updatePlayIcons("pause");
        }
      }
    });

    fullscreenButton = (ImageView) findViewById(R.id.control_to_fullscreen_btn);
    fullscreenButton.setOnClickListener(new View.OnClickListener() {
      final VideoControlsView controls = VideoControlsView.this;

      @Override
      public final void onClick(View view) {
        VideoPlayerManager player = VideoPlayerManager.getInstance();
        // isPortrait is also true for square clips, since it tests width <= height.
        if (player.isPortrait()) {
          // portrait and square videos keep the portrait orientation
          player.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          player.fullscreen = !player.fullscreen;
          if (player.activity instanceof CommentActivity) {
            CommentActivity activity = (CommentActivity) player.activity;
            activity.setFullscreen(player.fullscreen);
          } else if (player.activity instanceof FanFeedCommentActivity) {
            FanFeedCommentActivity activity = (FanFeedCommentActivity) player.activity;
            activity.setFullscreen(player.fullscreen);
          } else {
            // Hosts other than the two activities learn of the change only through this event.
            org.greenrobot.eventbus.EventBus.getDefault().post(new IntBoolHolder(100, player.fullscreen));
          }
        } else {
          // landscape videos rotate the screen
          player.fullscreen = !player.fullscreen;
          if (player.fullscreen) {
            player.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (player.activity instanceof CommentActivity) {
              CommentActivity activity = (CommentActivity) player.activity;
              // The host's pending task is removed so it does not run while in landscape
              // fullscreen; leaving fullscreen reschedules it below.
              activity.handler.removeCallbacks(activity.orientationResetTask);
            } else if (player.activity instanceof FanFeedCommentActivity) {
              FanFeedCommentActivity activity = (FanFeedCommentActivity) player.activity;
              activity.handler.removeCallbacks(activity.autoHideRunnable);
            } else {
              org.greenrobot.eventbus.EventBus.getDefault().post(new IntBoolHolder(102, false));
            }
          } else {
            player.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (player.activity instanceof CommentActivity) {
              CommentActivity activity = (CommentActivity) player.activity;
              activity.scheduleOrientationReset();
            } else if (player.activity instanceof FanFeedCommentActivity) {
              FanFeedCommentActivity activity = (FanFeedCommentActivity) player.activity;
              activity.restartAutoHide();
            } else {
              org.greenrobot.eventbus.EventBus.getDefault().post(new IntBoolHolder(101, false));
            }
          }
        }
      }
    });
    d();
  }

  /**
   * Needs setup to have run first, since that sets fullscreenButton. INVISIBLE hides the button
   * for square clips but keeps its space in the layout.
   */
  public void setFullscreenIcon(boolean fullscreen) {
    fullscreenButton.setBackgroundResource(fullscreen ? R.drawable.ico_player_feed : R.drawable.ico_player_fullscreen);
    fullscreenButton.setVisibility(VideoPlayerManager.getInstance().isSquare() ? View.INVISIBLE : View.VISIBLE);
  }
}
