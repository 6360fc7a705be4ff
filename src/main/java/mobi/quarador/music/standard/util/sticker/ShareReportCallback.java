/*
 * Result callback for a share report; onResult builds a text from the answer and changes no state
 * of the fragment or the app.
 */
package mobi.quarador.music.standard.util.sticker;

import mobi.quarador.music.standard.util.ResultCallback;

/**
 * Receives the server's answer to a reported sticker share; the answer is only logged.
 */
final class ShareReportCallback implements ResultCallback {
    final StickerFragment fragment;

    ShareReportCallback(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String result) {
        new StringBuilder("reportShare - result: ").append(result);
    }
}
