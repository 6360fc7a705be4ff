/*
 * Orders SuperStarBean objects by descending starCount. Ties are broken by user name in
 * alphabetical order, ignoring case unless the names differ only in case.
 */
package mobi.quarador.music.download;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Comparator;

import mobi.quarador.music.standard.domain.SuperStarBean;

final class SuperStarComparator implements Comparator {
    final DynamoDbManager manager;

    SuperStarComparator(DynamoDbManager dynamodbmanager) {
        super();
        manager = dynamodbmanager;
    }

    @Override
	public final int compare(Object obj, Object obj1) {
        int i = ((SuperStarBean) obj).starCount;
        int j = ((SuperStarBean) obj1).starCount;
        // The tie-break needs both names non-empty; otherwise a tie returns j - i, which is 0.
        if (i == j && !TextUtils.isEmpty(((SuperStarBean) obj).userName) && !TextUtils.isEmpty(((SuperStarBean) obj1).userName)) {
            String s = ((SuperStarBean) obj).userName.toLowerCase();
            String s1 = ((SuperStarBean) obj1).userName.toLowerCase();
            // Names equal except for case fall back to the original strings, so "Bob" sorts before
            // "bob" because uppercase letters order first.
            if (s.equals(s1)) {
                s = ((SuperStarBean) obj).userName;
                s1 = ((SuperStarBean) obj1).userName;
            }
            String[] temp = (new String[] {
                s, s1
            });
            Arrays.sort(temp);
            if (s.equals(temp[0])) {
                return -1;
            } else {
                return 1;
            }
        } else {
        	// Higher counts come first: 7 stars against 3 gives 3 - 7 = -4.
        	return j - i;
        }
    }
}
