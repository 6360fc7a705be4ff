/*
 * Runs a reachability probe of a URL off the UI thread, then decides on the UI thread how the
 * owning ServerContentSync gets its content. doInBackground returns 1 only when the application
 * reports a network and the URL answers a HEAD request; every other case returns 2. onPostExecute
 * then either marks local dynamic content done and starts a server fetch, or loads JSON from
 * assets and applies it locally when that text is not null.
 */
package mobi.quarador.music.aggregate;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.quarador.music.standard.application.SysApplication;

public final class ServerContentCheckTask
        extends AsyncTask<String, Void, Integer> {
    /**
     * Result codes shared by both phases; doInBackground returns the literals 1 and 2, which match
     * these constants.
     */
    private static final int RESULT_REACHABLE = 1;
    private static final int RESULT_NOT_REACHABLE = 2;
    final ServerContentSync owner;

    private ServerContentCheckTask(ServerContentSync owner) {
        this.owner = owner;
    }

    /**
     * The byte argument is ignored; this constructor only gives public access to the private one.
     */
    public ServerContentCheckTask(ServerContentSync owner, byte unused) {
        this(owner);
    }

    @Override
    protected final Integer doInBackground(String... paramArrayOfString) {
        // Only the first argument is read, so execute must be given at least one URL or this index
        // throws.
        String urlString = paramArrayOfString[0];
        if (SysApplication.getInstance().hasNetwork()) {
            if (isUrlReachable(urlString)) {
                return Integer.valueOf(1);
            }
        }
        return Integer.valueOf(2);
    }

    @Override
    protected final void onPostExecute(Integer checkResult) {
        new StringBuilder("CheckServerContentAvailableTask - result: ").
                append(checkResult);
        switch (checkResult.intValue()) {
            case RESULT_REACHABLE: {
                owner.markLocalDynamicDone();
                // The server fetch reuses whatever manual-sync flag the owner currently holds.
                owner.fetchServerContent(owner.isManualSync());
            } break;
            case RESULT_NOT_REACHABLE: {
                String jsonString = owner.loadJsonFromAsset();
                if (jsonString != null) {
                    owner.applyLocalContent(jsonString);
                }
            } break;
            default: { }
        }
    }

    // A HEAD request answered with a 2xx or 3xx status counts as reachable.
    private static boolean isUrlReachable(String urlString) {
        HttpURLConnection connection;
        boolean isReachable;
        try {
            connection = (HttpURLConnection) new URL(urlString).openConnection();
            // Connect and read each time out after 3000 ms, bounding the background wait; a
            // timeout arrives as an IOException and yields false.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setRequestMethod("HEAD");
            int responseCode = connection.getResponseCode();
            connection.disconnect();
            if (200 > responseCode || responseCode > 399) {
                isReachable = false;
            } else {
                isReachable = true;
            }
        } catch (IOException ioException) {
            Log.e("ServerContent", "IOException: " + ioException);
            isReachable = false;
        }
        return isReachable;
    }
}
