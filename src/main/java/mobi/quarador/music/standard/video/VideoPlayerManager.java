/*
 * Holds the one shared video player for the process. createVideoView and getVideoView replace the
 * AutoplayVideoView when the feed item changes. setMuted drives the volume, the mute icon and
 * audio-focus requests, and attachControls swaps in a VideoControlBar. init must run before
 * createVideoView, setMuted or runTimeout, which use context and playbackTracker.
 * EscapeExoVideoView writes videoInfo, the size and the bandwidth into it, and AudioFocusListener
 * writes focusState and resumeOnFocus.
 */
package mobi.quarador.music.standard.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import quarador.android.a090manika.R;

import java.util.Collections;

import mobi.quarador.music.realtime.RealTimeMessageUtil;

public class VideoPlayerManager {
  public static VideoPlayerManager instance;

  private Context context;
  public AutoplayVideoView videoView;
  public long feedId;
  private VideoControlsView controls;
  private boolean stopped;
  public Activity activity;
  public PlaybackTracker playbackTracker;
  public boolean muted;

  private AudioFocusListener focusListener = new AudioFocusListener(this);
  FocusState focusState = FocusState.NONE;
  boolean resumeOnFocus = false;

  com.devbrackets.android.exomedia.core.c.a_2 videoInfo;
  int videoWidth;
  int videoHeight;
  long bandwidthKbps;

  private VideoPlayerManager() {
  }

  public static VideoPlayerManager obtain() {
    return getInstance();
  }

  public final void init(Context context) {
    this.context = context.getApplicationContext();
    // the watch reporter of the playing video, which createVideoView and the timeouts use
    this.playbackTracker = new PlaybackTracker();
  }

  /**
   * Created on first call. The check is repeated inside the lock so two threads do not each create
   * an instance.
   */
  public static VideoPlayerManager getInstance() {
    if (instance == null) {
      synchronized (VideoPlayerManager.class) {
        if (instance == null) {
          instance = new VideoPlayerManager();
        }
      }
    }
    return instance;
  }

  public final void resetFeed() {
    // -1 marks "no feed"; getVideoView then carries the old view's position into the next view.
    this.feedId = -1;
    cancelTimeout();
  }

  public final void releaseView() {
    if (videoView != null) {
      videoView.a();
    }
  }

  public final AutoplayVideoView createVideoView() {
    releaseView();
    videoView = new AutoplayVideoView(context);
    videoView.setReleaseOnDetachFromWindow(false);
    // When it fires, the listener reads the manager's current videoView field.
    videoView.setOnCompletionListener(new com.devbrackets.android.exomedia.a.b_2() {
      final VideoPlayerManager manager = VideoPlayerManager.this;
      @Override
      public final void a() {
        manager.videoView.f();
      }
    });

    // Each new view starts with lastTick at -1 and stopped cleared.
    playbackTracker.lastTick = -1;
    stopped = false;

    return videoView;
  }

  public final AutoplayVideoView getVideoView(long feedId) {
    new StringBuilder("getVideoView - newFeedId: ").append(feedId)
        .append(", feedId: ").append(this.feedId);
    if (feedId != this.feedId) {
      // The position is carried only after resetFeed. Example: the old view is at 15000 and
      // getVideoView(42) is called, so a(15000) is passed to the new view. Switching straight from
      // feed 7 to 42 passes 0, and the same id returns the existing view untouched.
      int currPos = this.feedId == -1 && videoView != null? videoView.getCurrentPosition() : 0;
      this.feedId = feedId;

      if (videoView != null) {
        videoView.a();
      }
      videoView = createVideoView();
      videoView.a(currPos);
    }
    return videoView;
  }

  /**
   * The tracker is stopped before run(), and stopped is set last so cancelTimeout can clear it.
   */
  public final void runTimeout() {
    playbackTracker.stop();
    playbackTracker.run();
    stopped = true;
  }

  public final void cancelTimeout() {
    if (playbackTracker != null) {
      playbackTracker.stop();
    }
    stopped = false;
  }

  public final void setMuted(boolean muted) {
    this.muted = muted;
    // Volume is either 0 or full, with nothing in between.
    videoView.a(this.muted ? 0f : 1f);

    if (this.controls != null) {
      this.controls.muted = muted;
      ((ImageView) this.controls.findViewById(R.id.control_mute_btn)).setBackgroundResource(muted ?  R.drawable.ico_player_mute : R.drawable.ico_player_unmute);
    }

    // Focus is requested only when unmuting without FOCUSED. The return value is ignored, so
    // focusState changes only through AudioFocusListener.
    if (!muted && focusState != FocusState.FOCUSED) {
      AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
      if (am != null) {
        am.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
      }
    }
  }

  public final void abandonAudioFocus() {
    AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    if (am != null) {
      am.abandonAudioFocus(focusListener);
    }
  }

  /**
   * add=true builds a fresh VideoControlBar each call and keeps it, so setMuted can update its
   * icon. add=false detaches it from the view but leaves the field set.
   */
  public final void attachControls(boolean add) {
    if (videoView != null) {
      if (add) {
        controls = new VideoControlBar(context);
        videoView.setControls(controls);
        controls.b(videoView.b());
      } else {
        videoView.setControls(null);
      }
    }
  }

  public final void setControlsVisible(boolean visible) {
    if (controls != null) {
      if (visible) {
        controls.setVisibility(View.VISIBLE);
      } else {
        controls.setVisibility(View.INVISIBLE);
      }
    }
  }

  /**
   * Requires attachControls(true) to have run, since controls is dereferenced without a check.
   */
  public final void updateFullscreenIcon(boolean fullscreen) {
    controls.setFullscreenIcon(fullscreen);
  }

  /**
   * Both sides are 0 before a size arrives, so the clip then counts as portrait and square.
   */
  public final boolean isPortrait() {
    return videoWidth <= videoHeight;
  }

  public final boolean isSquare() {
    return videoWidth == videoHeight;
  }

  public boolean fullscreen;
  public boolean fitScreen;

  public EscapeExoVideoView embeddedView;

  public String channel;
  public boolean subscribed;

  /**
   * subscribed becomes true even when getPubNub() returns null, so nothing is retried until
   * unsubscribeChannel clears the flag.
   */
  public final void subscribeChannel() {
    if (!TextUtils.isEmpty(channel) && !subscribed) {
      String channel = this.channel;
      if (!TextUtils.isEmpty(channel)) {
        com.pubnub.api.PubNub pubnub = RealTimeMessageUtil.getPubNub();
        if (pubnub != null) {
          com.pubnub.api.builder.SubscribeBuilder builder = pubnub.subscribe().channels(Collections.singletonList(channel));
          builder.withPresence();
          builder.execute();
        }
      }
      subscribed = true;
    }
  }

  /**
   * The flag is cleared even when channel is empty, so a later subscribeChannel call can run
   * again.
   */
  public final void unsubscribeChannel() {
    if (subscribed) {
      String channel = this.channel;
      if (!TextUtils.isEmpty(channel)) {
        RealTimeMessageUtil.unsubscribeChannels(Collections.singletonList(channel));
      }
      subscribed = false;
    }
  }
}
