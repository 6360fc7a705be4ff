/*
 * Looks up a sticker by name on a background thread with ServerClient.fetchStickerDetail.
 * StickerCheckCallback fills a shared flag and the task's response field, and onPostExecute passes
 * response to the listener only when the flag is true.
 */
package mobi.quarador.music.api2;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.ServerClient;

public final class StickerCheckTask extends AsyncTask {

    @Override
    protected final java.lang.Object doInBackground(java.lang.Object aobj[]) {
        String as[] = (String[]) aobj;
        boolean flag = false;
        // With no argument or an empty name, the task returns false without sending a request.
        if (as.length > 0) {
            String s = as[0];
            if (!TextUtils.isEmpty(s)) {
                HashMap hashmap = new HashMap();
                hashmap.put("stickername", s);
                boolean flags[] = {
                    false
                };
                AppConfig config = SysApplication.getInstance().appConfig;
                ServerClient.fetchStickerDetail(hashmap, new StickerCheckCallback(this, flags));
                // The flag is read as soon as fetchStickerDetail returns.
                return Boolean.valueOf(flags[0]);
            }
        }
        return Boolean.valueOf(flag);
    }

    @Override
    protected final void onPostExecute(java.lang.Object obj) {
        if (listener != null) {
            // On failure nothing is called, so the listener hears only of successes.
            if (((Boolean) obj).booleanValue()) {
                listener.onResult(response);
            }
        }
    }

    public StickerCheckTask(StickerCheckListener stickerchecklistener) {
        listener = stickerchecklistener;
    }

    String response;
    private StickerCheckListener listener;
}
