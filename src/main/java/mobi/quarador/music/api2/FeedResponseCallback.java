/*
 * Parses the superstar ranking reply requested by ServerApi.fetchSuperStars into a LongSparseArray
 * keyed by feed id, each value a list of SuperStarBean. The map is delivered on the main thread
 * through FeedResultNotifier. A network failure goes to onEmpty through FeedFailureNotifier. A
 * non-2xx status, or a body whose trimmed text is not enclosed in square brackets, ends with no
 * callback at all.
 */
package mobi.quarador.music.api2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.c.callback.DataCallback;
import mobi.quarador.music.standard.domain.SuperStarBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FeedResponseCallback implements Callback {

    /**
     * When null, no notification is sent, and onResponse does not even read the body.
     */
    final DataCallback callback;

    FeedResponseCallback(DataCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(Request request, IOException e) {
        new StringBuilder().append("onFailure - e: ").append(e);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new FeedFailureNotifier(this));
        }
    }

    @Override
    public final void onResponse(Response response) throws IOException {
        new StringBuilder().append("Response status: ").append(response.code());
        if (callback != null && response.isSuccessful()) {
            String result = response.body().string();

            // This early return sends the callback neither onLoaded nor onEmpty.
            if (TextUtils.isEmpty(result) || !result.trim().startsWith("[") || !result.trim().endsWith("]")) {
                return;
            }

            final LongSparseArray data = new LongSparseArray();

            // If a JSONException occurs partway, the entries parsed so far stay in data and are
            // still delivered below, so a malformed reply can give a partial or empty map.
            try {
                JSONArray jsonArray = new JSONArray(result);
                int count = jsonArray.length();
                for (int i = 0; i < count; i ++) {
                    JSONObject item = jsonArray.optJSONObject(i);
                    if (item != null) {
                        // optLong gives 0 when feedId is missing, so all such items share key 0
                        // and a later one replaces an earlier one.
                        long feedId = item.optLong("feedId");
                        JSONArray superstarList = item.optJSONArray("superstarList");
                        // An item without superstarList is left out of the map instead of getting
                        // an empty list; an empty array still maps to an empty list.
                        if (superstarList != null) {
                            List<SuperStarBean> list2 = new ArrayList<>();
                            int count2 = superstarList.length();
                            for (int j = 0;  j < count2; j ++) {
                                JSONObject item2 = superstarList.optJSONObject(j);
                                if (item2 != null) {
                                    SuperStarBean bean = new SuperStarBean();
                                    // Each bean records the outer feed id. Missing member fields
                                    // fall back to 0 or an empty string through the opt methods.
                                    bean.notzzId = feedId;
                                    bean.userId = item2.optLong("userId");
                                    bean.userName = item2.optString("nickName");
                                    bean.userIcon = item2.optString("userIcon");
                                    bean.starCount = item2.optInt("superstar");
                                    bean.lastCommentId = item2.optLong("lastCommentId");
                                    list2.add(bean);
                                }
                            }
                            data.put(feedId, list2);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Posted even when nothing was parsed, so the callback then gets onLoaded with an
            // empty map rather than onEmpty.
            new Handler(Looper.getMainLooper()).post(new FeedResultNotifier(this, data));
        }
    }
}
