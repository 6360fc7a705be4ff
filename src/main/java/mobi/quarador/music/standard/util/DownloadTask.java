/*
 * Streams a URL into a local file on a worker thread, publishing percentage progress while it
 * copies. Completion is reported through a ResultCallback on the main thread. doInBackground
 * returns a status string that onPostExecute inspects: only "DONE" invokes the callback, with an
 * empty string, while an error string just hides the progress bar.
 */
package mobi.quarador.music.standard.util;

import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadTask extends AsyncTask<Object, Integer, Object> {
    final ServerClient serverClient;
    final String url;
    final File file;
    final ResultCallback callback;
    final ProgressBar progressBar;

    public DownloadTask(ServerClient serverClient, String url, File file, ResultCallback callback, ProgressBar progressBar) {
        this.serverClient = serverClient;
        this.url = url;
        this.file = file;
        this.callback = callback;
        this.progressBar = progressBar;
    }

    // Returns "DONE" on success, null when cancelled, otherwise an error message.
    @Override
    protected Object doInBackground(Object... params) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(this.url).openConnection();
            urlConnection.connect();
            ServerClient.touch();
            // Any status other than 200 ends the task before the output file is opened, so no file
            // is created or truncated in that case.
            if (urlConnection.getResponseCode() != 200) {
                ServerClient.touch();
                return "Server returned HTTP " + urlConnection.getResponseCode() + " "
                        + urlConnection.getResponseMessage();
            }
            // This is -1 when the server sends no length; progress is then never published, but
            // the copy still runs to the end.
            int contentLength = urlConnection.getContentLength();
            input = urlConnection.getInputStream();
            output = new FileOutputStream(this.file);
            byte[] buffer = new byte[4096];
            long total = 0L;
            int count;
            while ((count = input.read(buffer)) != -1) {
                // Checked once per chunk, so cancellation takes effect after at most one more
                // 4096-byte read; AsyncTask then calls onCancelled instead of onPostExecute, so
                // the null result never reaches it.
                if (isCancelled()) {
                    input.close();
                    return null;
                }
                total += (long) count;
                if (contentLength > 0) {
                    // The product is formed in long before dividing so it cannot overflow int; for
                    // example 4096 of 10000 bytes gives 100*4096/10000 = 40 percent.
                    publishProgress((int) (100L * total / contentLength));
                }
                output.write(buffer, 0, count);
            }
            return "DONE";
        } catch (Exception exception) {
            ServerClient.logError("Server Exception== " + exception);
            return exception.toString();
        } finally {
            // Output is closed before input and an IOException from closing is dropped; the
            // connection is still disconnected because that call sits outside this try.
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException ignored) {
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        if (object.equals("DONE")) {
            this.callback.onResult("");
        }
        if (this.progressBar != null) {
            // The bar is hidden after both success and failure.
            this.progressBar.setVisibility(View.GONE);
        }
    }
}
