/*
 * Marks a sticker lookup successful unless the reply is null or exactly "fail", and stores the raw
 * reply on the task for its listener.
 */
package mobi.quarador.music.api2;

import mobi.quarador.music.standard.util.ResultCallback;

final class StickerCheckCallback implements ResultCallback {
    final StickerCheckTask task;
    final boolean[] results;

    public final void onResult(String response) {
        boolean flag;
        // The "fail" comparison is case-sensitive, unlike the upload callbacks.
        if (response != null && !"fail".equals(response)) {
            flag = true;
        } else {
            flag = false;
        }
        results[0] = flag;
        task.response = response;
    }

    StickerCheckCallback(StickerCheckTask stickertask, boolean[] flag) {
        super();
        task = stickertask;
        results = flag;
    }
}
