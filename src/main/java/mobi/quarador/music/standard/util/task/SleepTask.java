/*
 * An AsyncTask that sleeps params[0] milliseconds off the UI thread and then calls
 * listener.onFinished on the UI thread. If no argument is passed it returns false and the listener
 * is not called.
 */
package mobi.quarador.music.standard.util.task;

import android.os.AsyncTask;

public final class SleepTask extends AsyncTask<Integer, Integer, Boolean> {
    private SleepCallback listener;

    @Override
    protected final Boolean doInBackground(Integer[] params) {
        return sleepFor(params);
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Also unboxes result, and onFinished needs a non-null listener.
        if (result.booleanValue()) {
            listener.onFinished();
        }
    }

    public SleepTask(SleepCallback listener) {
        this.listener = listener;
    }

    private static Boolean sleepFor(Integer[] params) {
        Boolean result;
        if (params.length == 0)
            result = false;
        else {
            try {
                // An interrupted sleep still returns true, so the callback can fire before the
                // full wait.
                Thread.sleep(params[0]);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            result = true;
        }
        return result;
    }
}
