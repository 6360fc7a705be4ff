/*
 * Adapts OkHttp's asynchronous Callback to ConfigResponseCallback, so it runs on OkHttp's worker
 * thread. A 2xx response is passed on with its Response, while a non-2xx status or a network
 * IOException both become onFailure.
 */
package mobi.quarador.music.config;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

final class ConfigHttpCallback implements Callback
{
    final ConfigManager configManager;
    final ConfigResponseCallback callback;
    
    ConfigHttpCallback(final ConfigManager configManager, final ConfigResponseCallback callback) {
        this.configManager = configManager;
        this.callback = callback;
    }
    
    @Override
    public final void onFailure(final Request request, final IOException e) {
        new StringBuilder("onFailure - e: ").append(e);
        if (this.callback != null) {
            this.callback.onFailure();
        }
    }
    
    @Override
    public final void onResponse(final Response response) throws IOException {
        new StringBuilder("Response status: ").append(response.code());
        // isSuccessful covers only 200–299, so a 304 reply to the If-Modified-Since request lands
        // in onFailure, which the fetch handlers turn into onSuccess(null).
        if (response.isSuccessful()) {
            if (this.callback != null) {
                this.callback.onResponse(response);
            }
        }
        else if (this.callback != null) {
            this.callback.onFailure();
        }
    }
}
