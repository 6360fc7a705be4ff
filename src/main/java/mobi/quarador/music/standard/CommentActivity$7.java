/*
 * When the popup this listener is attached to is dismissed, the articon button's image is set back
 * to the sticker icon drawable.
 */
package mobi.quarador.music.standard;

import android.widget.PopupWindow;

import quarador.android.a090manika.R;

final class CommentActivity$7 implements PopupWindow.OnDismissListener {
    final CommentActivity activity;

    @Override
    public final void onDismiss() {
        this.activity.articonButton.setImageResource(R.drawable.sticker_icon);
    }

    CommentActivity$7(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }
}
