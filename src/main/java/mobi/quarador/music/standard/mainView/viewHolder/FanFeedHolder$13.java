package mobi.quarador.music.standard.mainView.viewHolder;

import mobi.quarador.music.standard.util.extendobject.VideoRecyclerView;

/**
 * Restarts video playback in the given list when run, usually after a post.
 */
public final class FanFeedHolder$13 implements Runnable {
    final VideoRecyclerView recyclerView;

    public FanFeedHolder$13(FanFeedHolder holder, VideoRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        this.recyclerView.playVideo(true);
    }
}
