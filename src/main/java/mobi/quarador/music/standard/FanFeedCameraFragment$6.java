package mobi.quarador.music.standard;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the main thread, updating the progress bar and stopping recording itself when the final
 * tick arrives.
 */
final class FanFeedCameraFragment$6 extends Handler {
    final FanFeedCameraFragment fragment;

    FanFeedCameraFragment$6(FanFeedCameraFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        fragment.customProgress.setProgress(msg.arg1);
        // Checks recording so a tick arriving after the user has already stopped does not stop the
        // camera again.
        if (fragment.recording && fragment.maxProgress == msg.arg1) {
            fragment.recording = false;
            fragment.camera.c.e();
        }
    }
}
