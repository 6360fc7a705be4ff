/*
 * Resends the sticker at a list position to the app remembered as the last share target, through
 * an explicit ACTION_SEND intent for that package and activity. The fragment supplies the sticker
 * list, prepares the share image and records the share. Unlike the share-sheet path, this listener
 * leaves the remembered target as it is.
 */
package mobi.quarador.music.standard.util.sticker;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * Button of the sticker dialog that shares the sticker again to the app it was last shared to.
 */
final class LatestShareClickListener implements View.OnClickListener {
    final StickerFragment fragment;
    final Dialog dialog;
    final int position;
    final String packageName;
    final String activityName;

    LatestShareClickListener(StickerFragment fragment, Dialog dialog, int position, String packageName, String activityName) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.position = position;
        this.packageName = packageName;
        this.activityName = activityName;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // position must still be a valid index into stickerFiles when the button is tapped.
        File sticker = fragment.stickerFiles.get(position);
        fragment.shareSticker(sticker.getName(), packageName, activityName, true);
        File shareImage = StickerFragment.createShareImage(sticker.getPath());
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        // The stream is a file uri of the prepared share image, not of the sticker file itself.
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareImage));
        fragment.attachWhatsAppText(sendIntent, sticker.getName(), packageName);
        // An explicit component sends the intent straight to the remembered activity, with no
        // chooser.
        sendIntent.setComponent(new ComponentName(packageName, activityName));
        fragment.saveRecentSticker(sticker.getPath());
        fragment.reportShare(sticker.getName());
        // The recent list and the share report are updated before the target app is started.
        fragment.startActivity(sendIntent);
    }
}
