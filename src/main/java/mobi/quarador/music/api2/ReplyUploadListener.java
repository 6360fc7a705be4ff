/*
 * Receives a reply upload's outcome: the built reply, a block, or an error message.
 */
package mobi.quarador.music.api2;

import mobi.quarador.music.standard.domain.CommentReplyBean;

public interface ReplyUploadListener {
    void onSuccess(CommentReplyBean reply);
    void onBlocked();
    void onError(String errorMessage);
}
