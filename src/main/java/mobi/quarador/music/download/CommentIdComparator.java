/*
 * Orders CommentBean objects by ascending commentId, so id 5 sorts before id 9; the stored
 * DynamoDbManager plays no part in the comparison.
 */
package mobi.quarador.music.download;

import java.util.Comparator;

import mobi.quarador.music.standard.domain.CommentBean;

final class CommentIdComparator implements Comparator {
    final DynamoDbManager manager;

    CommentIdComparator(DynamoDbManager dynamodbmanager) {
        super();
        manager = dynamodbmanager;
    }

    @Override
	public final int compare(Object obj, Object obj1) {
    	long l1 = ((CommentBean) obj).commentId;
        long l2 = ((CommentBean) obj1).commentId;
        // Explicit comparisons avoid the overflow that subtracting two longs could produce.
        if (l1 < l2) {
            return -1;
        } else if (l1 > l2) {
            return 1;
        } else {
            return 0;
        }
    }
}
