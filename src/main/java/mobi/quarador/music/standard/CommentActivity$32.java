/*
 * Click listener that puts the comment screen into input mode 0, unlike the confirm callback,
 * which picks mode 1 or 2.
 */
package mobi.quarador.music.standard;

import android.view.View;

final class CommentActivity$32 implements View.OnClickListener {
    final CommentActivity activity;

    CommentActivity$32(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.setInputMode(0);
    }
}
