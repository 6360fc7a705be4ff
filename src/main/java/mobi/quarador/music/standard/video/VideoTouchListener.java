/*
 * Forwards each touch on an AutoplayVideoView to its controls a: it calls e(), and a(2000L) as
 * well when the view's b() is true. Because onTouch returns false, the event is not consumed.
 */
package mobi.quarador.music.standard.video;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class VideoTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    final AutoplayVideoView videoView;

    protected GestureDetector gestureDetector;

    public VideoTouchListener(AutoplayVideoView videoView, Context context) {
        this.videoView = videoView;
        this.gestureDetector = new GestureDetector(context, this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (videoView.a != null) {
            videoView.a.e();

            if (videoView.b()) {
                videoView.a.a(2000L);
            }
        }

        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

}
