package mobi.quarador.music.standard.domain;

import io.swagger.client.fanfeed.model.FanFeedComment;

import java.util.Comparator;

/**
 * Sorts fan feed comments by ascending comment id.
 */
public final class FanFeedBean$1 implements Comparator {
    final FanFeedBean feedBean;

    public FanFeedBean$1(FanFeedBean feedBean) {
        this.feedBean = feedBean;
    }

    @Override
    public final int compare(Object first, Object second) {
        FanFeedComment comment1 = (FanFeedComment) first;
        FanFeedComment comment2 = (FanFeedComment) second;
        long commentId1 = comment1.getCommentId();
        long commentId2 = comment2.getCommentId();
        // Compares explicitly rather than subtracting, so large long ids cannot overflow the int
        // result.
        return commentId1 < commentId2 ? -1 : (commentId1 > commentId2 ? 1 : 0);
    }
}
