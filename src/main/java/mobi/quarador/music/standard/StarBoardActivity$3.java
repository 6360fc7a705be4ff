package mobi.quarador.music.standard;

import io.swagger.client.fanfeed.model.FanFeedSuperstarBarResponse;

import java.util.List;
import android.util.LongSparseArray;

import mobi.quarador.music.api.TaskCallback;
import mobi.quarador.music.standard.event.ListSyncer;
import mobi.quarador.music.standard.util.FeedUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Result of a superstar fetch for one feed.
 */
final class StarBoardActivity$3 implements TaskCallback {

    @Override
    public void onSuccess(Object obj) {
        activity.hideLoading();
        if (obj instanceof FanFeedSuperstarBarResponse) {
            LongSparseArray map = FeedUtil.parseSuperstarBar((FanFeedSuperstarBarResponse) obj);
            // The parsed map is keyed by feed id. A missing key yields null, which showStars
            // ignores.
            List list = (List) map.get(feedId);
            activity.showStars(list);
            EventBus.getDefault().post(new ListSyncer(feedId, list));
            // On a response of an unexpected type, loading stays true and further loads are
            // blocked.
            activity.loading = false;
        }
    }

    @Override
    public void onFailure() {
        activity.hideLoading();
        activity.loading = false;
    }

    StarBoardActivity$3(StarBoardActivity starboardactivity, long feedId) {
        super();
        activity = starboardactivity;
        this.feedId = feedId;
    }

    private final StarBoardActivity activity;
    private final long feedId;
}
