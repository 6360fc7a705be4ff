/*
 * Parses the JSON reply to a comment-delete request and writes the outcome into slot 0 of a
 * boolean array shared with the CommentDeleteTask that created it.
 */
package mobi.quarador.music.api2;

import android.text.TextUtils;

import mobi.quarador.music.standard.util.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class CommentDeleteCallback implements ResultCallback {
    final CommentDeleteTask task;
    final boolean[] results;

    public final void onResult(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonobject = new JSONObject(response);
                boolean flag;
                // True only when "response" is present, not JSON null, and true; for example
                // {"response":false} or {} both give false.
                if (!jsonobject.isNull("response") && jsonobject.getBoolean("response")) {
                    flag = true;
                } else {
                    flag = false;
                }
                results[0] = flag;
                return;
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
        }
        // Reached for an empty reply or a JSON parse failure; both store false.
        results[0] = false;
    }

    CommentDeleteCallback(CommentDeleteTask commentdeletetask, boolean[] flag) {
        super();
        task = commentdeletetask;
        results = flag;
    }
}
