/*
 * Sends one video-watch measurement for each sendVideoWatch call. The video id, tick count and
 * kbps are stored in the shared instance's fields. A fresh EventPayload is built each time, and
 * the current network type is attached as a readable name. Nothing is stored in or cleared from
 * SysApplication.stringParams, because every value arrives as an argument.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event2.NetworkUtil;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

/**
 * 视频观看事件
 */
public final class VideoWatchEvent extends AmplitudeHelper {

    /**
     * Created eagerly when the class loads; the private constructor below keeps it the only
     * instance.
     */
    private static VideoWatchEvent instance = new VideoWatchEvent();

    /**
     * Replaced with a new EventPayload on each sendVideoWatch call, not built once in the
     * constructor.
     */
    private EventPayload eventHelper;
    private long videoId;
    private long tick;
    private long kbps;

    public static VideoWatchEvent getBoostOthers() {
        return instance;
    }

    private VideoWatchEvent() {}

    /**
     * The arguments are copied into fields before the try block, so they keep the last call's
     * values even if sending fails.
     */
    public final void sendVideoWatch(long videoId, long tick, long kbps) {

        this.videoId = videoId;
        this.tick = tick;
        this.kbps = kbps;

        try {

            eventHelper = new EventPayload(this);
            eventHelper.properties = new JSONObject();

            eventHelper.name = "VideoWatch";

            // The event is sent only when tick is above zero and the videoId text passes
            // isNotEmpty. A tick of 0 sends nothing.
            if (isNotEmpty(String.valueOf(this.videoId)) && this.tick > 0) {
                eventHelper.properties.put("videoID", this.videoId);
                eventHelper.properties.put("tick", this.tick);
                eventHelper.properties.put("kbps", this.kbps);

                String networkName;
                // Network type 1 becomes "Wifi", 2 becomes "Carrier", and any other value becomes
                // "Wired".
                switch (NetworkUtil.getNetworkType(SysApplication.getInstance().getApplicationContext())) {
                    case 1:
                        networkName = "Wifi";
                        break;
                    case 2:
                        networkName = "Carrier";
                        break;
                    default:
                        networkName = "Wired";
                }
                eventHelper.properties.put("NetworkType", networkName);

                logEvent(eventHelper.name, eventHelper.properties);
                new StringBuilder("needs.eventProperties = ").append(eventHelper.properties);
            }
        } catch (Exception e) {
            // Any failure, including a failure while reading the network type, is logged here, and
            // no event is sent.
            Log.e("VideoWatch", "send = " + e);
        }
    }
}
