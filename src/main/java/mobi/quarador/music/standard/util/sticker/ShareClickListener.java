/*
 * Closes the sticker dialog and hands the sticker at this position to the fragment's share sheet,
 * where ShareMenuClickListener takes over once an app is picked.
 */
package mobi.quarador.music.standard.util.sticker;

import android.app.Dialog;
import android.view.View;

/**
 * Share button of the sticker dialog: closes the dialog and offers the apps to share to.
 */
final class ShareClickListener implements View.OnClickListener {
    final StickerFragment fragment;
    final Dialog dialog;
    final int position;

    ShareClickListener(StickerFragment fragment, Dialog dialog, int position) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        fragment.showShareSheet(fragment.stickerFiles.get(position));
    }
}
