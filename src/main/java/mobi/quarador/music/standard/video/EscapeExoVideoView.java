/*
 * Extends an ExoMedia video view so that its d() step, after the superclass runs, registers this
 * view and its a_3 with the VideoPlayerManager singleton and attaches two listeners to a_3. The
 * first listener posts playWhenReady and playbackState to EventBus as a BoolIntHolder. On a size
 * change, it stores the size in the manager and resizes the FrameLayout holding the manager's
 * videoView, plus a sibling blur view. The second listener stores the bandwidth estimate in the
 * manager.
 */
package mobi.quarador.music.standard.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.BoolIntHolder;

public class EscapeExoVideoView extends com.devbrackets.android.exomedia.core.video.a_2 {
  public EscapeExoVideoView(Context context) {
    super(context);
  }

  public EscapeExoVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public EscapeExoVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public EscapeExoVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  protected final void d() {
    super.d();

    // Overwrites any earlier registration, so the manager knows only the most recently set-up
    // view.
    VideoPlayerManager.getInstance().videoInfo = a_3;
    VideoPlayerManager.getInstance().embeddedView = this;

    a_3.a(new com.devbrackets.android.exomedia.core.d.a_2() {
      final EscapeExoVideoView owner = EscapeExoVideoView.this;

      @Override
      public final void a(boolean playWhenReady, int playbackState) {
        // Posted on the default EventBus, so every BoolIntHolder subscriber sees each state
        // change.
        org.greenrobot.eventbus.EventBus.getDefault().post(new BoolIntHolder(playWhenReady, playbackState));
        new StringBuilder("onStateChanged - playWhenReady: ").append(playWhenReady).append(", playbackState: ").append(playbackState);
      }

      @Override
      public final void a(com.devbrackets.android.exomedia.core.c.a_2 info, Exception ex) {
        new StringBuilder("onError - Exception: ").append(ex);
      }

      @Override
      public final void a() {

      }

      @Override
      public final void a(int w, int h, int unappliedRotationDegrees) {
        new StringBuilder("onVideoSizeChanged - width: ").append(w).append(", height: ").append(h);
        VideoPlayerManager player = VideoPlayerManager.getInstance();
        new StringBuilder("setVideoSize - w: ").append(w).append(", h: ").append(h);
        player.videoWidth = w;
        player.videoHeight = h;

        AutoplayVideoView vv = player.videoView;
        new StringBuilder("resizeContainer - vv: ").append(vv);

        // The view resized is the manager's videoView, not this one. A detached view has no
        // parent, and the resize is then skipped.
        FrameLayout layout = (FrameLayout) vv.getParent();
        if (layout != null) {
          ViewGroup.LayoutParams lp = layout.getLayoutParams();
          new StringBuilder("VideoSize - clipW: ").append(player.videoWidth)
              .append(", clipH: ").append(player.videoHeight);
          // Example with a 1080 px wide container: a 1920x1080 clip gives min(1080,1920) *
          // 1080/1920 = 607, and a 720x1280 clip gives 720 * 1080/720 = 1080, a square box. With
          // fitScreen and a landscape clip, the screen height is used instead. A width of 0 keeps
          // the measured height and avoids dividing by zero.
          int height = layout.getMeasuredHeight();
          if (player.fitScreen && !player.isPortrait() && !player.isSquare()) {
            height = SysApplication.getInstance().screenHeight;
          } else if (player.videoWidth != 0) {
            height = (int) (Math.min(player.videoHeight, player.videoWidth)
                * ((float) layout.getMeasuredWidth() / player.videoWidth));
          }

          // Portrait and square clips are cropped to fill the box computed above.
          if (player.isPortrait() || player.isSquare()) {
            player.videoView.setScaleType(com.devbrackets.android.exomedia.core.video.a.b_2.CENTER_CROP);
          }

          lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
          lp.height = height;
          layout.setLayoutParams(lp);

          // blur background
          ViewParent parent = layout.getParent();
          // The blur view is looked up in the container's parent and given the same width and
          // height, so it stays behind the video at matching size.
          if (parent != null && parent instanceof View) {
            View blurVideo = ((View) parent).findViewById(R.id.blur_video);
            if (blurVideo != null) {
              blurVideo.setLayoutParams(lp);
            }
          }
        }
      }

    });

    a_3.l = new com.devbrackets.android.exomedia.core.d.c_2() {
      final EscapeExoVideoView owner = EscapeExoVideoView.this;
      @Override
      public final void a(int dropped, long elapsedMs) {
        new StringBuilder("onDroppedFrames - count: ").append(dropped).append(", elapsed: ").append(elapsedMs);
      }

      @Override
      public final void a(int totalLoaded, long totalBytesLoaded, long bitrateEstimate) {
        // Divides by 1000 and truncates, so 2,499,999 becomes 2499.
        long bitrateKbps = (long) ((double) bitrateEstimate / 1000);
        new StringBuilder("onBandwidthSample - elapseMs: ").append(totalLoaded)
                .append(", bytes: ").append(totalBytesLoaded)
                .append(", bitrateEstimate (kbps): ").append(bitrateKbps);
        VideoPlayerManager player = VideoPlayerManager.getInstance();
        if (player != null) {
          player.bandwidthKbps = bitrateKbps;
        }
      }
    };
  }

  @Override
  public final void e() {
    super.e();
  }
}
