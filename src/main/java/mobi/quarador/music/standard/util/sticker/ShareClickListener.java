package mobi.quarador.music.standard.util.sticker;

import android.app.Dialog;
import android.view.View;

/**
 * The dialog's share button: closes the dialog and offers the apps the sticker can go to.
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
    public final void onClick(View v) {
        dialog.dismiss();
        fragment.showShareSheet(fragment.stickerFiles.get(position));
    }
}
