/*
 * Shuts down the comment screen's video: it calls two methods on the video view, releases the
 * video, resets the fullscreen icon, then forces portrait and clears the shared fullscreen flag.
 */
package mobi.quarador.music.standard;

final class CommentActivity$3 implements com.devbrackets.android.exomedia.a.b_2 {
    final CommentActivity activity;

    @Override
    public final void a() {
        this.activity.videoView.f();
        this.activity.videoView.d();
        this.activity.releaseVideo();
        this.activity.videoManager.updateFullscreenIcon(false);
        // Orientation value 1 is Android's portrait constant; a delayed orientation reset is
        // scheduled afterwards.
        this.activity.setRequestedOrientation(1);
        mobi.quarador.music.standard.video.VideoPlayerManager.getInstance().fullscreen = false;
        this.activity.scheduleOrientationReset();
    }

    CommentActivity$3(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }
}
