/*
 * An AsyncTask that follows a single redirect step. It opens a connection with automatic redirects
 * turned off and reads the Location header. It returns that header's URL, or the original URL when
 * there is none. It returns null for empty input or any malformed or I/O failure. The result goes
 * to the ValueListener on the UI thread.
 */
package mobi.quarador.music.standard.util.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import mobi.quarador.music.standard.util.listener.ValueListener;

public final class RedirectCheckTask extends AsyncTask<String, String, String> {
    private ValueListener callback;

    @Override
    protected final String doInBackground(String[] params) {
        // Only the first parameter is used.
        return resolveRedirect(params[0]);
    }

    @Override
    protected final void onPostExecute(String result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    public RedirectCheckTask(ValueListener callback) {
        this.callback = callback;
    }

    private static String resolveRedirect(String url) {
        if (TextUtils.isEmpty(url)) {
            url = null;
        } else {
            HttpURLConnection connection = null;
            try {
                URL link = new URL(url);
                connection = (HttpURLConnection) link.openConnection();
                // This must be set before the header is read, because getHeaderField sends the
                // request. Otherwise the connection would follow redirects and Location would be
                // absent.
                connection.setInstanceFollowRedirects(false);
                String location = connection.getHeaderField("Location");
                // Without a redirect target the original URL is returned
                if (location != null) {
                    // A relative Location has no protocol, so new URL throws MalformedURLException
                    // and the result is null.
                    url = new URL(location).toString();
                }
            } catch (MalformedURLException e) {
                Log.e("CheckRedirectTask", "checkRedirect - MalformedURLException - ex: " + e);
                url = null;
            } catch (IOException e) {
                Log.e("CheckRedirectTask", "checkRedirect - IOException - ex: " + e);
                url = null;
            } finally {
                // Disconnects on every path, including failures.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return url;
    }
}
