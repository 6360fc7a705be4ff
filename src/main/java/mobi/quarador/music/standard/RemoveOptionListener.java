/*
 * Confirm button of the replace-media prompt. It removes the video when mediaType is VIDEO and the
 * photo for any other type. Then it calls switchView2 with the list position captured when the
 * prompt was built.
 */
package mobi.quarador.music.standard;

import android.content.DialogInterface;

import mobi.quarador.music.api2.FeedType;

final class RemoveOptionListener implements DialogInterface.OnClickListener {
    final ItemClickListener owner;
    final int position;

    RemoveOptionListener(ItemClickListener paramItemClickListener, int paramInt) {
        this.owner = paramItemClickListener;
        this.position = paramInt;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        if (this.owner.activity.mediaType == FeedType.VIDEO) {
            this.owner.activity.removeVideo();
        } else {
            this.owner.activity.removePhoto();
        }
        this.owner.activity.switchView2(this.position);
    }
}
