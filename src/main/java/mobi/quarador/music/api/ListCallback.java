/*
 * Delivers a list of fanfeed beans on success, or a bare failure signal.
 */
package mobi.quarador.music.api;

import java.util.List;

import mobi.quarador.music.standard.domain.FanFeedBean;

public interface ListCallback {
    void onSuccess(List<FanFeedBean> fanFeeds);
    void onFailure();
}
