/*
 * Receives a picked sticker file. With no media attached, the sticker becomes the preview at once.
 * Otherwise a dialog asks first, and its confirm listener clears the current media before showing
 * the sticker.
 */
package mobi.quarador.music.standard;

import android.app.AlertDialog;

import quarador.android.a090manika.R;

import java.io.File;

import mobi.quarador.music.api2.FeedType;
import mobi.quarador.music.standard.popup.StickerSelectListener;

final class NotzzUploadActivity$31 implements StickerSelectListener {
    final NotzzUploadActivity activity;

    NotzzUploadActivity$31(final NotzzUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFileSelected(final File file) {
        // Every type other than NONE, an earlier sticker included, goes through the confirmation
        // dialog.
        if (activity.mediaType != FeedType.NONE) {
            final AlertDialog.Builder alertDialog$Builder = new AlertDialog.Builder(activity);
            alertDialog$Builder.setMessage(String.format(activity.getResources().getString(R.string.feed_photo_remove_2), activity.getString(R.string.reselect_emoji)));
            alertDialog$Builder.setPositiveButton(activity.getString(R.string.upload_dialog_button_cancel), new NotzzUploadActivity$31$1(this));
            alertDialog$Builder.setNeutralButton(activity.getString(R.string.upload_dialog_button_yes), new NotzzUploadActivity$31$2(this, file));
            alertDialog$Builder.create().show();
        }
        else {
            // Only the file name is kept in emojiPath, while the full path feeds the preview.
            activity.emojiPath = file.getName();
            activity.showPreviewImage(file.getPath(), FeedType.EMOJIS);
        }
    }
}
