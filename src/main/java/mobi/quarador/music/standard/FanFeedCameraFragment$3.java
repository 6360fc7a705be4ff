package mobi.quarador.music.standard;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stops recording when the finger is lifted (1) or the gesture is cancelled (3); returns false so
 * click and long-click handling still happen.
 */
final class FanFeedCameraFragment$3 implements View.OnTouchListener {
    final FanFeedCameraFragment fragment;

    FanFeedCameraFragment$3(FanFeedCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                String downTag = fragment.tag;
                break;
            case 1:
                String upTag = fragment.tag;
                if (fragment.recording) {
                    fragment.recording = false;
                    try {
                        // Waits briefly before stopping so very short recordings still get some
                        // footage; this sleep blocks the UI thread.
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    String stopTag = fragment.tag;
                    fragment.camera.c.e();
                    break;
                }
                break;
            case 3:
                String cancelTag = fragment.tag;
                if (fragment.recording) {
                    fragment.recording = false;
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                    fragment.camera.c.e();
                    break;
                }
                break;
        }
        return false;
    }
}
