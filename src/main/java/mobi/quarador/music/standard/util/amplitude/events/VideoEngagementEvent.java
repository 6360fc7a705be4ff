/*
 * Logs the VideoEngagement analytics event for a comment, emoji or boost action on a video. The
 * event is tagged with the playback tick and post id passed in. The single instance is built in
 * the static initializer; callers reach it through getBoostOthers and then call track.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public final class VideoEngagementEvent extends AmplitudeHelper {
    private static VideoEngagementEvent instance;
    private EventPayload eventData;

    private final String postIdKey = "Post_Id";
    private long videoTick;
    private long postId;

    private VideoEngagementEvent() {
        super();
    }

    public static VideoEngagementEvent getBoostOthers() {
        return instance;
    }

    /**
     * Stores both arguments in fields, then builds a fresh EventPayload on each call. The tick and
     * post id are sent as the passed long values.
     */
    public final void track(final long videoTickMillis, final long postId) {
        this.videoTick = videoTickMillis;
        this.postId = postId;

        try {
            eventData = new EventPayload(this);
            eventData.properties = new JSONObject();
            eventData.name = "VideoEngagement";
            final String action = getValueOrEmpty("action");
            // Any other recorded action, including an empty one, logs nothing and leaves the
            // action key unchanged.
            if (action.equals("comment") || action.equals("emoji") || action.equals("boost")) {
                eventData.properties.put("action", action);
                eventData.properties.put("tick in video", videoTick);
                eventData.properties.put(postIdKey, postId);
                logEvent(eventData.name, eventData.properties);
                new StringBuilder("needs.eventProperties = ").append(eventData.properties);
                // The action is blanked only after logEvent has been reached.
                SysApplication.stringParams.put("action", "");
            }
        } catch (Exception e) {
            Log.e("VideoEngagement", "send = " + e);
        }
    }

    static {
        // Runs once at class initialisation, so getBoostOthers returns this instance without any
        // locking.
        instance = new VideoEngagementEvent();
    }
}
