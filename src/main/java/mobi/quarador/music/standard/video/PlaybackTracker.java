/*
 * Sends the playback position to two analytics events and re-posts itself on a Handler every
 * second until stop removes the pending callback. Each run reads the feed id, position and
 * bandwidth from the shared VideoPlayerManager.
 */
package mobi.quarador.music.standard.video;

import android.os.Handler;

import mobi.quarador.music.standard.util.amplitude.events.VideoEngagementEvent;
import mobi.quarador.music.standard.util.amplitude.events.VideoWatchEvent;

public final class PlaybackTracker implements Runnable {

    private Handler handler;
    private VideoPlayerManager playerState;

    /**
     * Starts at -1, so a first tick of 0 or more is always reported.
     */
    long lastTick = -1;

    public PlaybackTracker() {
        // The no-argument Handler binds to the constructing thread's Looper, so this object must
        // be created on a thread that has one, and each run executes there.
        this.handler = new Handler();
        this.playerState = VideoPlayerManager.getInstance();
    }

    public void stop() {
        if (handler != null) {
            handler.removeCallbacks(this);
        }
    }

    // Reports the playback position once per second whenever it has changed
    @Override
    public void run() {
        long feedId = playerState.feedId;
        // Milliseconds are truncated to whole seconds: 4000 ms and 4999 ms both give tick 4, so
        // only the first of them is sent.
        long tick = playerState.videoInfo.getCurrentPosition() / 1000L;
        long bitrate = playerState.bandwidthKbps;

        if (tick != lastTick) {
            new StringBuilder("sendTrack - feedId: ").append(feedId).append(", tick: ").append(tick)
                    .append(", bitrate: ").append(bitrate);

            lastTick = tick;

            VideoWatchEvent videoWatchEvent = VideoWatchEvent.getBoostOthers();
            videoWatchEvent.sendVideoWatch(feedId, tick, bitrate);

            VideoEngagementEvent videoEngagementEvent = VideoEngagementEvent.getBoostOthers();
            videoEngagementEvent.track(tick, feedId);
        }

        if (handler != null) {
            handler.postDelayed(this, 1000L);
        }
    }

}
