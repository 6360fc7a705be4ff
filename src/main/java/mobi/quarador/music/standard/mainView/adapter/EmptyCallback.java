/*
 * Result listener for delete requests whose success and failure handlers change nothing, so the
 * local removal stays whichever way the server answers.
 */
package mobi.quarador.music.standard.mainView.adapter;

final class EmptyCallback implements DeleteResultListener {
    final CommentReplyAdapter adapter;

    EmptyCallback(CommentReplyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onSuccess() {
        String str = CommentReplyAdapter.TAG;
    }

    @Override
    public final void onFailure() {
        String str = CommentReplyAdapter.TAG;
    }
}
