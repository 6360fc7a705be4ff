/*
 * doInBackground sends the name to ServerClient.fetchStickerDetail. Any answer other than none or
 * "fail" yields the metadata {"articon": name}. onPostExecute then passes "[]" and that metadata
 * to the callback on the main thread. The server's answer itself is not copied into the result;
 * only whether it arrived and is not "fail" matters.
 */
package mobi.quarador.music.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import mobi.quarador.music.standard.util.ResultCallback;
import mobi.quarador.music.standard.util.ServerClient;

/**
 * Looks a sticker up on the server by its name (without extension) and hands back what an articon
 * post carries: the content "[]" and metadata naming the sticker under "articon". An unknown
 * sticker or a failed lookup hands back nothing.
 */
public final class StickerLookupTask extends AsyncTask<String, Void, JSONObject> {

    public interface Callback {
        void onResult(String content, JSONObject metadata);
    }

    private final Callback callback;

    public StickerLookupTask(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected JSONObject doInBackground(String... names) {
        // With no argument or an empty name the task ends with null, so the callback is never
        // called.
        if (names.length == 0 || TextUtils.isEmpty(names[0])) {
            return null;
        }
        final String name = names[0];
        // A one-element array lets the anonymous callback store the answer, since a local variable
        // it captures must be effectively final.
        final String[] response = new String[1];
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("stickername", name);
        // The request runs on this thread, so the answer is there when the call returns.
        ServerClient.fetchStickerDetail(params, new ResultCallback() {
            @Override
            public void onResult(String result) {
                response[0] = result;
            }
        });
        // An answer of "fail", or no answer at all, gives null; any other text counts as found.
        if (response[0] == null || "fail".equals(response[0])) {
            return null;
        }
        try {
            JSONObject metadata = new JSONObject();
            metadata.put("articon", name);
            return metadata;
        } catch (JSONException e) {
            Log.e("StickerLookupTask", "JSONException: " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject metadata) {
        // A null result, or a task built without a callback, ends silently.
        if (metadata != null && callback != null) {
            callback.onResult("[]", metadata);
        }
    }
}
