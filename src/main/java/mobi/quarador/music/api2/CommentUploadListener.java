/*
 * Receives a comment upload's outcome: the new comment, a block, or an error message.
 */
package mobi.quarador.music.api2;

import mobi.quarador.music.standard.domain.CommentBean;

public interface CommentUploadListener {

    public abstract void onSuccess(CommentBean commentbean);

    public abstract void onBlocked();

    public abstract void onError(String s);
}
