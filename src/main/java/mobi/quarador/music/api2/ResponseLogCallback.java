/*
 * An OkHttp callback that acts on neither outcome: a failure and a response are each passed
 * nowhere, and the response body is never read.
 */
package mobi.quarador.music.api2;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public final class ResponseLogCallback implements Callback {

    @Override
    public final void onFailure(Request request, IOException e) {
        new StringBuilder().append("onFailure - e: ").append(e);
    }

    @Override
    public final void onResponse(Response response) throws IOException {
        new StringBuilder().append("Response status: ").append(response.code());
    }
}
