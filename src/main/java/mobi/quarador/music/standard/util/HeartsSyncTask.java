/*
 * Runs ServerClient.queryAccount with the account values off the main thread, passing a
 * HeartsSaveCallback that uses this task's editor to store the answer. The task itself returns
 * null, so the saved value comes only from the callback.
 */
package mobi.quarador.music.standard.util;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.Map;

final class HeartsSyncTask extends AsyncTask<Object, Void, Object> {
    final SharedPreferences.Editor editor;
    final ServerClient helper;
    final DisplayStateManager outer;
    final Map<String, String> values;

    HeartsSyncTask(DisplayStateManager appLifecycleDetector, ServerClient dataUpdateHelper, Map<String, String> map, SharedPreferences.Editor editor) {
        outer = appLifecycleDetector;
        helper = dataUpdateHelper;
        values = map;
        this.editor = editor;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        ServerClient.queryAccount(values, new HeartsSaveCallback(this));
        return null;
    }
}
