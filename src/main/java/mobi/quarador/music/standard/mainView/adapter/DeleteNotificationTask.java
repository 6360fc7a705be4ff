/*
 * Sends a server request to delete one notification from an AsyncTask's background thread. The id
 * given to the constructor is put into a form map under the key "notzzid". The response string
 * passed to the callback is ignored, and the task returns null.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.standard.util.ResultCallback;
import mobi.quarador.music.standard.util.ServerClient;

final class DeleteNotificationTask extends AsyncTask<Object, Void, Object>{
    final NotzzListAdapter adapter;
    @Override
    protected final Object doInBackground(Object params[]){
        Map<String, String> map = new HashMap<>();
        map.put("notzzid", String.valueOf(notzzId));
        ServerClient.deleteNotification(map, new ResultCallback() {

            @Override
            public final void onResult(String s)
            {
            }

        });
        return null;
    }
    final long notzzId;

    @Override
    protected final void onPostExecute(Object obj)
    {
        super.onPostExecute(obj);
    }

    DeleteNotificationTask(NotzzListAdapter notzzListAdapter, long id)
    {
        adapter = notzzListAdapter;
        notzzId = id;
    }
}
