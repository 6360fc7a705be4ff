package mobi.quarador.music.standard.mainView.adapter;

import mobi.quarador.music.api2.CommentDeleteListener;

/**
 * Delete listener for comments; it keeps only the adapter it was made for.
 */
final class CommentAdapter$5 implements CommentDeleteListener
{
    final CommentAdapter adapter;

    CommentAdapter$5(CommentAdapter paramCommentAdapter)
    {
        adapter = paramCommentAdapter;
    }
}
