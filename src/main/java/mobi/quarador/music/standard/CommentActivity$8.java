/*
 * On a hide notification, dismisses the activity's input popup only if it is still showing, so an
 * already closed popup is left alone.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.popup.PopupHideListener;

final class CommentActivity$8 implements PopupHideListener {
    final CommentActivity activity;

    @Override
    public final void onHide() {
        if (this.activity.inputPopup.isShowing()) {
            this.activity.inputPopup.dismiss();
        }
    }

    CommentActivity$8(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }
}
