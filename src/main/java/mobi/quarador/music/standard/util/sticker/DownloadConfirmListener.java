/*
 * Dismisses the dialog, then asks the fragment to start a view intent for the store's details page
 * of packageName.
 */
package mobi.quarador.music.standard.util.sticker;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store page of the app whose exclusive stickers were asked for.
 */
final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final StickerFragment fragment;
    final String packageName;

    DownloadConfirmListener(StickerFragment fragment, String packageName) {
        this.fragment = fragment;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The market scheme is opened by a store app; packageName is appended unchanged, so it
        // must already be a valid application id.
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
}
