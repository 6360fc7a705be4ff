/*
 * Handles pull-to-refresh by marking a reload as pending on the activity before asking it to
 * refresh its comments.
 */
package mobi.quarador.music.standard;

final class CommentActivity$30 implements com.refresh.OnRefreshListener {
    final CommentActivity activity;

    @Override
    public final void onRefresh() {
        this.activity.pendingReload = true;
        this.activity.refreshComments();
    }

    CommentActivity$30(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }
}
