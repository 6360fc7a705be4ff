package mobi.quarador.music.standard.util.sticker;

import android.util.Log;

import mobi.quarador.music.standard.util.ResultCallback;

/**
 * The server's answer to a reported sticker share; only a failure is logged.
 */
final class ShareReportCallback implements ResultCallback {
    final StickerFragment fragment;

    ShareReportCallback(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String result) {
        if (result == null || "fail".equals(result)) {
            Log.e(StickerFragment.TAG, "reportShare failed");
        }
    }
}
