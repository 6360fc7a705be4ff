/*
 * Receives a 2xx Response from ConfigHttpCallback, or onFailure for network errors and non-2xx
 * statuses.
 */
package mobi.quarador.music.config;

import com.squareup.okhttp.Response;

public interface ConfigResponseCallback
{
    void onResponse(final Response response);
    
    void onFailure();
}
