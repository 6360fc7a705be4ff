package mobi.quarador.music.api2;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import mobi.quarador.music.c.callback.ErrorCallback;

/**
 * Calls onSuccess on a 2xx status and passes the raw body to onFailure otherwise. It runs on
 * OkHttp's thread, and network failures are passed to onFailure too.
 */
public final class StringResponseCallback implements Callback {
    final ErrorCallback callback;

    public StringResponseCallback(final ErrorCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(Request request, IOException e) {
        new StringBuilder().append("onFailure - e: ").append(e);
        if (this.callback != null) {
            this.callback.onFailure(String.valueOf(e));
        }
    }

    @Override
    public final void onResponse(Response response) throws IOException {
        new StringBuilder().append("Response status: ").append(response.code());
        if (response.isSuccessful()) {
            if (this.callback != null) {
                this.callback.onSuccess();
            }
        } else {
            if (this.callback != null) {
                this.callback.onFailure(response.body().string());
            }
        }
    }
}
