/*
 * Handler that calls updateCurrentTime on the upload activity for every message it gets, whatever
 * the message holds.
 */
package mobi.quarador.music.standard;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class UploadHandler extends Handler {
    /**
     * A weak reference, so pending messages do not keep a finished activity in memory.
     */
    private final WeakReference<NotzzUploadActivity> activityRef;

    UploadHandler(NotzzUploadActivity activity) {
        super();
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        NotzzUploadActivity activity = this.activityRef.get();
        // Once the activity has been collected, the message is dropped.
        if (activity != null) {
            activity.updateCurrentTime();
        }
    }
}
