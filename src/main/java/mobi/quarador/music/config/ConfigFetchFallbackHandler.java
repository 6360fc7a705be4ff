/*
 * Handles a successful HTTP response for the config URL that ConfigLoadCallback fetches. A
 * non-empty body is merged into the shared ConfigManager.config, the merged config is written as
 * JSON to config.txt, the Last-Modified header is saved per URL, and the raw body goes to the
 * callback. Unlike ConfigFetchHandler, it saves the header even when the body is empty.
 */
package mobi.quarador.music.config;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.OutputStreamWriter;

final class ConfigFetchFallbackHandler implements ConfigResponseCallback
{
    final ConfigManager configManager;
    final ConfigCallback2 callback;
    final String url;
    
    ConfigFetchFallbackHandler(final ConfigManager configManager, final String url, final ConfigCallback2 callback) {
        this.configManager = configManager;
        this.callback = callback;
        this.url = url;
    }
    
    @Override
    public final void onResponse(final Response response) {
        try {
            final String content = response.body().string();
            if (!TextUtils.isEmpty(content)) {
                // mergeContent hands back the old config when the body can't be parsed as a JSON
                // object, and that unchanged config is still rewritten to the file.
                this.configManager.config = this.configManager.mergeContent(content, this.configManager.config);
                final String data = this.configManager.gson.toJson(this.configManager.config);
                try {
                    // Mode 0 is Context.MODE_PRIVATE, so each write replaces the whole file; a
                    // write failure is only logged and success is still reported.
                    final OutputStreamWriter outputStreamWriter = new OutputStreamWriter(this.configManager.context.openFileOutput("config.txt", 0));
                    outputStreamWriter.write(data);
                    outputStreamWriter.close();
                }
                catch (IOException e) {
                    Log.e("ConfigManager", "File write failed: " + e.toString());
                }
            }
            // The key includes the exact URL, so each endpoint keeps its own date for
            // If-Modified-Since; the header may be null.
            final String lastModified = response.header("last-modified");
            final SharedPreferences.Editor mPrefs = PreferenceManager.getDefaultSharedPreferences(configManager.context).edit();
            mPrefs.putString("http_last_modified_" + this.url, lastModified);
            mPrefs.apply();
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
