/*
 * Parses the server's reply to a delete request into the array slot it shares with
 * DeleteNotzzTask. The slot gets the JSON "response" boolean. It gets false for an empty body, a
 * missing or null field, or JSON that cannot be read.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.text.TextUtils;

import mobi.quarador.music.standard.util.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class DeleteResponseListener implements ResultCallback {

    @Override
    public final void onResult(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                if (!json.isNull("response")) {
                    result[0] = json.getBoolean("response");
                } else {
                    result[0] = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result[0] = false;
            }
        } else {
            result[0] = false;
        }
    }

    /**
     * Only slot 0 is written; the array belongs to the task that reads it after the request.
     */
    final boolean[] result;
    final DeleteNotzzTask task;

    DeleteResponseListener(DeleteNotzzTask task, boolean[] result) {
        this.task = task;
        this.result = result;
    }
}
