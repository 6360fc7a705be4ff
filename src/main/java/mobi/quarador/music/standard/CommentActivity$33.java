package mobi.quarador.music.standard;

import android.view.View;

final class CommentActivity$33 implements View.OnClickListener {
    final CommentActivity activity;

    CommentActivity$33(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void onClick(View view) {
        // Click handler for the retry control; it reloads the comments.
        this.activity.refreshComments();
    }
}
