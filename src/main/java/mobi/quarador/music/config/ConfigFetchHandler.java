/*
 * Handles a successful HTTP response for the main config URL. A non-empty body is merged into the
 * shared ConfigManager.config, the merged config is written as JSON to config.txt, and the
 * Last-Modified header is saved under a key built from the URL. fetchRemoteConfig reads that key
 * back to send If-Modified-Since. The callback then gets the raw body, or failure if the body
 * can't be read.
 */
package mobi.quarador.music.config;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.OutputStreamWriter;

public final class ConfigFetchHandler implements ConfigResponseCallback
{
    final ConfigManager configManager;
    final ConfigCallback2 callback;
    final String url;
    
    public ConfigFetchHandler(final ConfigManager configManager, final String url, final ConfigCallback2 callback) {
        this.configManager = configManager;
        this.callback = callback;
        this.url = url;
    }
    
    @Override
    public final void onResponse(final Response response) {
        try {
            final String content = response.body().string();
            // An empty body leaves the stored Last-Modified value unchanged and reports success with
            // the empty content.
            if (!TextUtils.isEmpty(content)) {
                // If the body is not a JSON object, mergeContent returns the current config, which
                // is then written back unchanged.
                this.configManager.config = this.configManager.mergeContent(content, this.configManager.config);
                final String data = this.configManager.gson.toJson(this.configManager.config);
                try {
                    // Mode 0 is Context.MODE_PRIVATE, so the file is overwritten; a write failure
                    // is only logged.
                    final OutputStreamWriter outputStreamWriter = new OutputStreamWriter(this.configManager.context.openFileOutput("config.txt", 0));
                    outputStreamWriter.write(data);
                    outputStreamWriter.close();
                }
                catch (IOException e) {
                    Log.e("ConfigManager", "File write failed: " + e.toString());
                }
                // apply() commits in the background; the key is "http_last_modified_" plus the
                // URL, matching what fetchRemoteConfig reads.
                final String lastModified = response.header("last-modified");
                final SharedPreferences.Editor mPrefs = PreferenceManager.getDefaultSharedPreferences(configManager.context).edit();
                mPrefs.putString("http_last_modified_" + this.url, lastModified);
                mPrefs.apply();
            }
            // The callback gets the raw body text, not the merged config; a 2xx response with an
            // empty body gives an empty string here.
            if (this.callback != null) {
                this.callback.onSuccess(content);
            }
        }
        catch (IOException e2) {
            Log.e("ConfigManager", "IOException - ex: " + e2);
            if (this.callback != null) {
                this.callback.onFailure();
            }
        }
    }
    
    @Override
    public final void onFailure() {
        // A failed request is reported as success without new content
        if (this.callback != null) {
            this.callback.onSuccess(null);
        }
    }
}
