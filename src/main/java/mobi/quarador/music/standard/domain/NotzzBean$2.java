package mobi.quarador.music.standard.domain;

import java.util.Comparator;

final class NotzzBean$2 implements Comparator {
    final NotzzBean feedBean;

    NotzzBean$2(NotzzBean feedBean) {
        this.feedBean = feedBean;
    }

    /**
     * Sorts comments by ascending comment id.
     */
    @Override
    public int compare(Object first, Object second) {
        CommentBean comment1 = (CommentBean)first;
        CommentBean comment2 = (CommentBean)second;
        long commentId1 = comment1.commentId;
        long commentId2 = comment2.commentId;
        return commentId1 < commentId2?-1:(commentId1 > commentId2?1:0);
    }
}
