/*
 * The two-argument constructor copies the given stars into the feed that SysApplication holds for
 * feedId, and does nothing when no such feed exists.
 */
package mobi.quarador.music.standard.event;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.FanFeedBean;
import mobi.quarador.music.standard.domain.SuperStarBean;

public final class ListSyncer {
    public ListSyncer() {
    }

    /**
     * 用给定列表替换对应feed的列表
     */
    public ListSyncer(final long feedId, final List<SuperStarBean> superStars) {
        final FanFeedBean fanFeedBean = SysApplication.getInstance().getCurrentFeed(feedId);
        if (fanFeedBean != null) {
            final List<SuperStarBean> current = fanFeedBean.superStarList;
            // The same list object needs no copy, and clearing it first would also empty
            // superStars before addAll.
            if (current != superStars) {
                current.clear();
                current.addAll(superStars);
            }
        }
    }
}
