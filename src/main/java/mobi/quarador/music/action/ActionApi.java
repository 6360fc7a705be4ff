/*
 * Runs one AsyncTask per call: the query and cache update on a worker thread, then an event post
 * and the callback on the main thread. It reads DynamoDbManager.instance and writes
 * SysApplication's action list. Listeners learn of the new data from the event; the callback only
 * signals that the run is over.
 */
package mobi.quarador.music.action;

import android.os.AsyncTask;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import mobi.quarador.music.download.DynamoDbManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.NotzzActionBean;
import mobi.quarador.music.standard.event.ActionRefreshEvent;

/**
 * Reloads the signed-in user's action list from the server, for example right after a login.
 */
public final class ActionApi {

    /**
     * Called once per refresh on the main thread, after the event, whether or not the query
     * succeeded.
     */
    public interface Callback {
        void onComplete();
    }

    private ActionApi() {
    }

    /**
     * Queries the newest actions in the background and stores them as the cached list; the list
     * screen is then asked to reload and callback runs on the main thread. A failed query keeps
     * the old cache.
     */
    public static void refreshActions(final Callback callback) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // With no manager instance nothing is queried, but the event and callback
                    // still fire.
                    if (DynamoDbManager.instance != null) {
                        List<NotzzActionBean> actions = DynamoDbManager.instance.queryActionLog(0L, null);
                        SysApplication.getInstance().setActionList(actions);
                    }
                } catch (Exception e) {
                    // Any query failure ends here, so onPostExecute still runs.
                    Log.e("ActionApi", "refreshActions - Exception: " + e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Posted even after a failed or skipped query, so listeners reload whatever the
                // cache holds.
                EventBus.getDefault().post(new ActionRefreshEvent());
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }.execute();
    }
}
