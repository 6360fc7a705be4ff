/*
 * Auto-plays the video of the topmost visible list item whose video container lies inside the
 * window. Each scroll resets the retry count and calls playVideo, which asks the adapter, as a
 * TrackProvider, for the tracks at visible positions. It picks the first one with a video URL and
 * an on-screen VideoViewSet holder, then moves the shared player from VideoPlayerManager into that
 * holder's aspect-ratio layout. The track's media id is compared with the manager's feedId, so a
 * matching item is not restarted unless forcePlay is set. Playback errors call playVideo again up
 * to three times.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.devbrackets.android.exomedia.a.c_2;
import com.devbrackets.android.exomedia.a.d;

import mobi.quarador.music.standard.mainView.adapter.FanFeedAdapter;
import mobi.quarador.music.standard.mainView.adapter.NotzzListAdapter;
import mobi.quarador.music.standard.video.AutoplayVideoView;
import mobi.quarador.music.standard.video.MediaTrack;
import mobi.quarador.music.standard.video.TrackProvider;
import mobi.quarador.music.standard.video.VideoPlayerManager;
import mobi.quarador.music.standard.video.VideoViewSet;

public class VideoRecyclerView extends RecyclerView {

    /**
     * Holder chosen by the latest playVideo pass; null when no visible item qualified.
     */
    VideoViewSet currentHolder;

    /**
     * Reused buffer for getLocationInWindow; index 1 holds the container's top y.
     */
    private int[] location = new int[2];

    /**
     * Error retries since the last scroll; reset to 0 in onScrolled.
     */
    int retryCount;

    public VideoRecyclerView(Context context) {
        super(context);
        this.setupScrollListener();
    }


    public VideoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setupScrollListener();
    }


    public VideoRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setupScrollListener();
    }

    public final void playVideo(final boolean forcePlay) {

        final Adapter adapter = getAdapter();
        // Adapters that do not provide tracks get no autoplay.
        if (adapter == null || !(adapter instanceof TrackProvider))
            return;

        String tag = "IVideoAdapter: ";

        if (adapter instanceof NotzzListAdapter) {
            tag = "NotzzListAdapter: ";
        } else if (adapter instanceof FanFeedAdapter) {
            tag = "FanFeedAdapter: ";
        }

        final TrackProvider provider = (TrackProvider) adapter;
        // Requires a LinearLayoutManager; the cast fails with any other layout manager.
        final LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();

        final int startPosition = manager.findFirstVisibleItemPosition();
        final int endPosition = manager.findLastVisibleItemPosition();
        // Number of visible positions, e.g. first 3 and last 5 give gap 3, so the loop visits 3, 4
        // and 5.
        final int gap = endPosition - startPosition + 1;

        String title = "";
        int offset;
        MediaTrack track = null;

        // Pick the first visible track with a URL whose video container is on screen
        for (int i = 0; i < gap; i++) {

            offset = startPosition + i;

            MediaTrack currentTrack = provider.getTrack(offset);
            if (currentTrack == null || !(currentTrack instanceof MediaTrack)) {
                continue;
            }
            title = currentTrack.getVideoUrl();

            if (!TextUtils.isEmpty(title)) {

                final ViewHolder holder = findViewHolderForAdapterPosition(offset);

                if (holder != null && holder instanceof VideoViewSet) {
                    final VideoViewSet videoHolder = (VideoViewSet) holder;
                    final ViewGroup resizeView = videoHolder.getAspectRatioLayout();
                    resizeView.getLocationInWindow(location);
                    // A top at or below the window's top edge counts as on screen; a container
                    // partly scrolled off above is skipped in favour of later items.
                    if (location[1] >= 0) {
                        currentHolder = videoHolder;
                        track = currentTrack;
                        break;
                    }
                }
            }
        }

        final VideoPlayerManager vpm = VideoPlayerManager.getInstance();

        // Setting feedId to -1 makes the next pass compare against -1 instead of the last played
        // id, so that item can start again.
        if (track == null) {
            if (vpm != null) {
                vpm.feedId = -1;
            }
            currentHolder = null;
            return;
        } else {
            // Runs on every pass that finds a track, even when the same item keeps playing.
            if (vpm.videoView != null) {
                vpm.videoView.checkAutoplay();
            }
        }

        title = track.getVideoUrl();
        final long currentFeedId = track.getMediaId();
        final long playFeedId = vpm.feedId;

        // title holds the track's video URL, which is parsed as the video URI below, so an empty
        // one means nothing to play.
        if (!TextUtils.isEmpty(title) && (currentFeedId != playFeedId || forcePlay)) {

            vpm.channel = track.getLiveChannel();

            // The player comes from the manager for this media id and may still be attached to
            // another holder, hence the detach below.
            final AutoplayVideoView autoplayView = vpm.getVideoView(currentFeedId);

            autoplayView.setOnPreparedListener(new d() {
                @Override
                public void a() {
                    autoplayView.a(0.0f);
                    // currentHolder is read when the callback runs, so after a scroll it can be a
                    // newer holder than the one the player was added to.
                    if (currentHolder != null) {
                        autoplayView.updateLoadingVisibility(false, currentHolder);
                    }
                    autoplayView.checkAutoplay();
                }
            });

            autoplayView.setOnErrorListener(new c_2() {
                @Override
                public boolean a() {

                    // Post-increment: calls made with retryCount 0, 1 and 2 retry, so at most
                    // three retries until a scroll resets it; each retry passes forcePlay false.
                    if (retryCount++ < 3) {
                        playVideo(false);
                    }

                    return false;
                }
            });

            // Помещаем наш плеер в контейнер
            final ViewGroup parent = (ViewGroup) autoplayView.getParent();
            if (parent != null) {
                // A View can have only one parent; addView throws IllegalStateException if the
                // player is still attached elsewhere.
                parent.removeView(autoplayView);
            }

            // currentHolder is non-null here because a track is only chosen together with its
            // holder.
            currentHolder.getAspectRatioLayout().addView(autoplayView);

            autoplayView.setVideoURI(Uri.parse(title));
        }
    }

    private void setupScrollListener() {

        this.addOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Each scroll grants a fresh set of three error retries before the visible items
                // are checked again.
                retryCount = 0;
                playVideo(false);
            }
        });
    }

}
