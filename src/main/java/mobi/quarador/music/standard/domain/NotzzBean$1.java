package mobi.quarador.music.standard.domain;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Comparator;

final class NotzzBean$1 implements Comparator {
    final NotzzBean feedBean;

    NotzzBean$1(NotzzBean feedBean) {
        this.feedBean = feedBean;
    }

    /**
     * Orders by star count, highest first. On a tie where both names are non-empty, names go
     * alphabetically ignoring case, and an exact case-insensitive match falls back to
     * case-sensitive order.
     */
    @Override
    public int compare(Object first, Object second) {
        SuperStarBean star1 = (SuperStarBean)first;
        SuperStarBean star2 = (SuperStarBean)second;
        if(star1.starCount == star2.starCount && !TextUtils.isEmpty(star1.userName) && !TextUtils.isEmpty(star2.userName)) {
            String name1 = star1.userName.toLowerCase();
            String name2 = star2.userName.toLowerCase();
            if(name1.equals(name2)) {
                name1 = star1.userName;
                name2 = star2.userName;
            }

            String[] names = new String[]{name1, name2};
            Arrays.sort(names);
            // Returns -1 or 1 and never 0, even for identical names.
            return name1.equals(names[0])?-1:1;
        } else {
            // Counts are small, so subtracting them does not overflow; for example 5 and 3 give
            // -2, placing 5 first.
            return star2.starCount - star1.starCount;
        }
    }
}
