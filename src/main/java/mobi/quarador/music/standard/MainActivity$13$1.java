package mobi.quarador.music.standard;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mobi.quarador.music.standard.util.ResultCallback;

final class MainActivity$13$1 implements ResultCallback {
    final MainActivity$13 task;

    MainActivity$13$1(MainActivity$13 mainActivity_13) {
        this.task = mainActivity_13;
    }

    /**
     * Looks for the entry whose item_id equals the task's rewardId and stores it as JSON on the
     * task.
     */
    @Override
    public final void onResult(String str) {
        try {
            JSONArray jSONArray = new JSONArray(str);
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jSONObject = (JSONObject) jSONArray.get(i);
                if (this.task.rewardId.equals(jSONObject.get("item_id").toString())) {
                    this.task.rewardJson = jSONObject.toString();
                    // The first match wins; later duplicates with the same item_id are ignored.
                    return;
                }
            }
        } catch (JSONException e) {
            // On malformed JSON, rewardJson stays empty, so onPostExecute opens nothing.
            Log.e(MainActivity.TAG5, "JSONException ==" + e);
        }
    }
}
