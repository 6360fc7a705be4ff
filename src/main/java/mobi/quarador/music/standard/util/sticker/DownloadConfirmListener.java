package mobi.quarador.music.standard.util.sticker;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * "YES" in the download dialog: opens the store page of the app the sticker comes from.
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
        try {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            Log.e(StickerFragment.TAG, "open store - Exception: " + e);
        }
    }
}
