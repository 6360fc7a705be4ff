/*
 * Ranks SuperStarBean entries using only their starCount and userName; the stored adapter plays no
 * part in compare.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Comparator;

import mobi.quarador.music.standard.domain.SuperStarBean;

public final class FeedItemComparator implements Comparator {

    // Orders by star count descending, then by user name
    @Override
    public final int compare(Object first, Object second) {
        SuperStarBean bean1 = (SuperStarBean) first;
        SuperStarBean bean2 = (SuperStarBean) second;

        int result = 0;
        int starCount1 = bean1.starCount;
        int starCount2 = bean2.starCount;
        // If the counts tie but either name is empty, the else branch runs and returns 0.
        if (starCount1 == starCount2 && !TextUtils.isEmpty(bean1.userName)
                && !TextUtils.isEmpty(bean2.userName)) {
            // Names are compared ignoring case first, and only names that match ignoring case fall
            // back to their original case; example: "bob" against "Abe" puts Abe first.
            String user1 = bean1.userName.toLowerCase();
            String user2 = bean2.userName.toLowerCase();
            if (user1.equals(user2)) {
                user1 = bean1.userName;
                user2 = bean2.userName;
            }
            String[] strs = {user1, user2};
            // Sorting the pair finds the smaller name; two identical names give -1, never 0.
            Arrays.sort(strs);
            if (user1.equals(strs[0])) {
                result = -1;
            } else {
                result = 1;
            }
            
        } else {
            // Example: 5 stars against 9 stars gives 4, so the 9-star bean sorts first.
            result = starCount2 - starCount1;
        }

        return result;
    }

    final FanFeedAdapter2 outer;

    public FeedItemComparator(FanFeedAdapter2 adapter) {
        outer = adapter;
    }
}
