/*
 * Fetches the first superstar fan of a topic on a background thread. It hands the fan, or null
 * when the query returns nothing, to a FanCallback on the main thread.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.os.AsyncTask;

import java.util.List;

import mobi.quarador.music.download.DynamoDbManager;
import mobi.quarador.music.standard.domain.SuperStarBean;

/**
 * 获取第一个粉丝
 */

final class FirstFanTask extends AsyncTask<Long, Void, SuperStarBean> {
    final ActionHolder holder;
    private FanCallback callback;

    FirstFanTask(ActionHolder holder, FanCallback callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    protected SuperStarBean doInBackground(Long[] params) {
        DynamoDbManager instance = DynamoDbManager.instance;
        // The topic id must be the first argument. A missing or null entry throws here.
        long topicId = params[0];
        new StringBuilder("queryFirstSuperUser(").append(topicId).append(", false)");
        // Asks for a single entry; a null or empty result yields null.
        List<SuperStarBean> superstarList = instance.querySuperStarList2(topicId, 1, null, false);
        if (superstarList != null && superstarList.size() > 0)
            return (SuperStarBean) superstarList.get(0);
        else
            return null;
    }

    @Override
    protected void onPostExecute(SuperStarBean firstFan) {
        new StringBuilder("firstFan:").append(firstFan);
        // When no callback is set, the result is dropped.
        if (callback != null)
            callback.onFanLoaded(firstFan);
    }
}
