/*
 * Probes whether the device can actually reach the music server, not just whether a network
 * interface is up. doInBackground fetches the "/EM/checknet" endpoint on a worker thread and
 * yields a Boolean. onPostExecute then runs on the main thread, shows a toast when the probe
 * failed and dismisses the optional progress dialog. The result callback fires only when the
 * server answers with the expected text, and it is invoked from the worker thread rather than the
 * main thread.
 */
package mobi.quarador.music.standard.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import quarador.android.a090manika.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.quarador.music.standard.util.extendobject.ToastHelper;

public final class CheckNetworkTask extends AsyncTask {
    final ServerClient serverClient;
    final Context context;
    final ResultCallback callback;
    final ProgressDialog progressDialog;

    public CheckNetworkTask(ServerClient serverClient, Context context, ResultCallback callback, ProgressDialog progressDialog) {
        this.serverClient = serverClient;
        this.context = context;
        this.callback = callback;
        this.progressDialog = progressDialog;
    }

    /**
     * Returns true only for an HTTP 200 whose whole body equals the expected greeting; any other
     * status, a different body, or an IOException (a timeout included) yields false.
     */
    private Boolean checkRealNetwork() {
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        try {
            urlConnection = (HttpURLConnection)new URL(this.context.getString(R.string.escape_music_server_t) + "/EM/checknet").openConnection();
            // Both limits are 1500 ms, so an unreachable server makes the probe give up after
            // roughly one and a half to three seconds instead of hanging.
            urlConnection.setConnectTimeout(1500);
            urlConnection.setReadTimeout(1500);
            urlConnection.connect();
            if (urlConnection.getResponseCode() == 200) {
                reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder stringBuilder = new StringBuilder();
                // readLine strips line endings, so each line is re-terminated with the platform
                // separator; the comparison below succeeds only for a single-line body and only
                // when that separator is "\n", as it is on Android.
                String separator = System.getProperty("line.separator");
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    stringBuilder.append(line);
                    stringBuilder.append(separator);
                }
                String content = stringBuilder.toString();
                StringBuilder sb1 = new StringBuilder();
                sb1.append("Content return: [");
                sb1.append(content);
                sb1.append("]");
                if ("quarador connect success\n".equals(content)) {
                    callback.onResult(content);
                    return true;
                }
            }
            return false;
        } catch (IOException exception) {
            Log.e(ServerClient.TAG_NAME, "IOException ==" + exception);
            return false;
        } finally {
            // The reader is closed before the connection is disconnected; a failure here is logged
            // and does not change the value already being returned.
            try {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException iOException) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("IOException2: ");
                        sb2.append(iOException.getMessage());
                    }
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (Exception exception) {
                Log.e(ServerClient.TAG_NAME, "Exception ==" + exception);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.checkRealNetwork();
    }
    @Override
    protected void onPostExecute(Object object) {
        Boolean isRealNetwork = (Boolean) object;
        super.onPostExecute(isRealNetwork);
        String tag = ServerClient.TAG_NAME;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CheckRealNetworkTask - onPostExecute - isRealNetwork: ");
        stringBuilder.append(isRealNetwork);
        stringBuilder.append(", context: ");
        stringBuilder.append(this.context);
        if (!isRealNetwork.booleanValue()) {
            ToastHelper.makeToastFromResource(this.context, R.string.err_no_internet, 1).show();
        }
        // The dialog is dismissed whether or not the probe succeeded, so callers need not dismiss
        // it themselves.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }
}
