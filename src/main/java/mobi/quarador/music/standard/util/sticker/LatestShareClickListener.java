package mobi.quarador.music.standard.util.sticker;

import android.app.Dialog;
import android.view.View;

/**
 * The dialog's button for the app the last sticker went to: sends this sticker there again.
 */
final class LatestShareClickListener implements View.OnClickListener {
    final StickerFragment fragment;
    final Dialog dialog;
    final int position;
    final String packageName;
    final String activityName;

    LatestShareClickListener(StickerFragment fragment, Dialog dialog, int position, String packageName,
                             String activityName) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.position = position;
        this.packageName = packageName;
        this.activityName = activityName;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        ShareMenuClickListener.sendTo(fragment, fragment.stickerFiles.get(position), packageName, activityName);
    }
}
