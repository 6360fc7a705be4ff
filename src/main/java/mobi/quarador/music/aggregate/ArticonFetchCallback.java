/*
 * Receives the OkHttp response for an articon list request and, when the status is successful,
 * passes the decrypted body to ServerContentSync.downloadArticons. A failure only logs and clears
 * the "ialist" sync flag in SysApplication. The body is read on the OkHttp callback thread.
 * Decryption and the download call are posted to a Handler on the main looper of the sync's
 * context, so that context must be set before this callback is constructed.
 */
package mobi.quarador.music.aggregate;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.CryptoUtil;

public final class ArticonFetchCallback implements com.squareup.okhttp.Callback {

    final ServerContentSync sync;
    Handler handler;

    public ArticonFetchCallback(ServerContentSync sync) {
        this.sync = sync;
        handler = new Handler(sync.context.getMainLooper());
    }

    @Override
    public void onFailure(Request request, IOException e) {
        Log.e("ServerContent", "fetchServerContentForArticon - onFailure: " + e);
        SysApplication.getInstance();
        SysApplication.clearSyncFlag("ialist");
    }

    @Override
    public void onResponse(Response response) {
        if (response.isSuccessful()) {
            try {
                // Reading the body does network I/O, so it happens here off the main thread; only
                // the finished string is handed to the handler.
                final String result = response.body().string()
;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String s = null;
                        try {
                            // An empty body, or a decryption exception, leaves s null, so nothing
                            // is downloaded.
                            if (!TextUtils.isEmpty(result)) {
                                s = CryptoUtil.decrypt(result);
                            }
                        } catch (Exception ex) {
                            Log.e("ServerContent", "onResponse1 - Exception: " + ex);
                        }
                        // A raw body of exactly "fail\n" is rejected even if it decrypted to
                        // something non-empty.
                        if (!TextUtils.isEmpty(s) && !"fail\n".equals(result)) {
                            ServerContentSync.downloadArticons(sync, s);
                        }
                    }
                });
            } catch (Exception ex) {
                Log.e("ServerContent", "onResponse2 - Exception: " + ex);
            }
        }
    }
}
