/*
 * Dialog button listener whose click only dismisses the dialog it belongs to.
 */
package mobi.quarador.music.standard.util.sticker;

import android.content.DialogInterface;

/**
 * Closes the download dialog without doing anything else.
 */
final class DownloadCancelListener implements DialogInterface.OnClickListener {
    final StickerFragment fragment;

    DownloadCancelListener(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
