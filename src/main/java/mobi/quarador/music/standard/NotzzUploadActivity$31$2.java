package mobi.quarador.music.standard;

import android.content.DialogInterface;

import java.io.File;

import mobi.quarador.music.api2.FeedType;

/**
 * Confirm button for the sticker prompt; clears the current media, then sets the chosen sticker.
 */
final class NotzzUploadActivity$31$2 implements DialogInterface.OnClickListener {
    final NotzzUploadActivity$31 outer;
    final File file;

    NotzzUploadActivity$31$2(final NotzzUploadActivity$31 outer, final File file) {
        this.outer = outer;
            this.file = file;

    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        // The video is cleared when one is attached; otherwise the photo or earlier sticker is, so
        // an attached audio track stays with the new sticker.
        if (outer.activity.mediaType == FeedType.VIDEO) {
            outer.activity.removeVideo();
        } else {
            outer.activity.removePhoto();
        }
        // The stored sticker path keeps just the file name, while the media path gets the full
        // path.
        outer.activity.emojiPath = file.getName();
        outer.activity.showPreviewImage(file.getPath(), FeedType.EMOJIS);
    }
}
