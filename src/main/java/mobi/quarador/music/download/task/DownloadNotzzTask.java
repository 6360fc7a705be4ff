/*
 * Loads one NotzzBean by id from DynamoDbManager.instance on a background thread. The listener's
 * onSuccess receives the bean, and onError is called when the id is not positive or the query
 * returns null. The notzz field carries the bean from doInBackground to onPostExecute.
 */
package mobi.quarador.music.download.task;

import android.os.AsyncTask;

import mobi.quarador.music.download.DynamoDbManager;
import mobi.quarador.music.standard.domain.NotzzBean;

public final class DownloadNotzzTask extends AsyncTask {

    /**
     * For callers that only need to know that the load has ended, whatever its result.
     */
    public abstract static class Callback implements DownloadNotzzListener {
        public abstract void onComplete();

        @Override
        public final void onError() {
            onComplete();
        }

        @Override
        public final void onSuccess(NotzzBean notzz) {
            onComplete();
        }
    }

    @Override
    protected final java.lang.Object doInBackground(java.lang.Object aobj[]) {
        boolean flag = false;
        // Ids of 0 or below skip the query, and only errorMessage records the reason.
        if (notzzId <= 0L) {
            errorMessage = "notzzId error";
            return Boolean.valueOf(flag);
        }
        // Written on the background thread and read by onPostExecute on the UI thread.
        notzz = DynamoDbManager.instance.queryNotzzById(notzzId);
        if (notzz != null) {
        	flag = true;
		} else {
			flag = false;
		}
        return Boolean.valueOf(flag);
    }

    @Override
    protected final void onPostExecute(java.lang.Object obj) {
        // With a null listener the result is dropped.
        if (listener != null) {
            if (((Boolean) obj).booleanValue()) {
                listener.onSuccess(notzz);
            } else {
                listener.onError();
            }
        }
    }

    public DownloadNotzzTask(long l, DownloadNotzzListener downloadnotzzlistener) {
        logTag = "DownloadNotzzBeanTask";
        notzzId = l;
        listener = downloadnotzzlistener;
    }

    private NotzzBean notzz;
    private String errorMessage;
    private DownloadNotzzListener listener;
    private long notzzId;
    private final String logTag;
}
