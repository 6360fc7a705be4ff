/*
 * Queries one SuperStarBean for a user id and a notzz id from DynamoDbManager.instance on a
 * background thread, passing both option flags as false. The listener is called only on success,
 * through the superstar field that doInBackground fills.
 */
package mobi.quarador.music.download.task;

import android.os.AsyncTask;

import mobi.quarador.music.download.DynamoDbManager;
import mobi.quarador.music.standard.domain.SuperStarBean;

public final class DownloadSuperstarTask extends AsyncTask {

    @Override
    protected final java.lang.Object doInBackground(java.lang.Object aobj[]) {
        boolean flag = false;
        // Both ids must be positive; userId is checked first, and either failure skips the query.
        if (userId <= 0L) {
            errorMessage = "userId error";
            return Boolean.valueOf(flag);
        }
        if (notzzId <= 0L) {
            errorMessage = "notzzId error";
            return Boolean.valueOf(flag);
        }
        superstar = DynamoDbManager.instance.querySuperStarById(userId, notzzId, optionOne, optionTwo);
        if (superstar != null) {
        	flag = true;
		} else {
			flag = false;
		}
        return Boolean.valueOf(flag);
    }

    @Override
    protected final void onPostExecute(java.lang.Object obj) {
        // Failures, including invalid ids, call nothing, so callers get no signal.
        if (listener != null && ((Boolean) obj).booleanValue()) {
            listener.onSuccess(superstar);
        }
    }

    /**
     * The first id is the user id and the second is the notzz id.
     */
    public DownloadSuperstarTask(long l, long l1, DownloadSuperstarListener downloadsuperstarlistener) {
        logTag = "DownloadSuperstarTask";
        // Nothing in this class changes these flags afterwards, so every query passes false for
        // both.
        optionOne = false;
        optionTwo = false;
        userId = l;
        notzzId = l1;
        listener = downloadsuperstarlistener;
    }

    private long userId;
    private long notzzId;
    private boolean optionOne;
    private boolean optionTwo;
    private SuperStarBean superstar;
    private DownloadSuperstarListener listener;
    private String errorMessage;
    private final String logTag;
}
