/*
 * Behaves the same as ResponseLogCallback: neither a network failure nor a response reaches any
 * other code, and the body is left unread.
 */
package mobi.quarador.music.api2;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public final class ResponseLogCallbackTwo implements Callback {

    @Override
    public final void onFailure(Request request, IOException e) {
        new StringBuilder().append("onFailure - e: ").append(e);
    }

    @Override
    public final void onResponse(Response response) throws IOException {
        new StringBuilder().append("Response status: ").append(response.code());
    }
}
