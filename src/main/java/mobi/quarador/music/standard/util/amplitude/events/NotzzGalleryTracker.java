/*
 * Sends NotzzGallery with the stored gallery button click count as an integer ClickGalleryButton
 * property, then resets the count to "0". A zero count sends nothing. getBoostOthers supplies one
 * shared instance, and its payload properties are rebuilt on each getRecipientId call.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports clicks on the gallery button
 */

public class NotzzGalleryTracker extends AmplitudeHelper {

    private static NotzzGalleryTracker instance = null;
    /**
     * Unlike the other trackers' payload fields, this one is package-private, so classes in this
     * package can reach it.
     */
    EventPayload payload = new EventPayload(this);

    public static NotzzGalleryTracker getBoostOthers() {
        if (instance == null) {
            synchronized (NotzzGalleryTracker.class) {
                if (instance == null) {
                    instance = new NotzzGalleryTracker();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        try {
            payload.properties = new JSONObject();
            payload.name = "NotzzGallery";
            payload.key = "ClickGalleryButton";
            payload.value = getValueOrZero("ClickGalleryButton");
            // The "0" case sends nothing and resets nothing.
            if (isNotZero(payload.value)) {
                // Example: a stored "7" becomes ClickGalleryButton = 7. A non-numeric value throws
                // NumberFormatException, which is outside the caught types.
                payload.properties.put(payload.key, Integer.parseInt(payload.value));
                logEvent(payload.name,payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);
                // The reset comes after logging, so clicks are only zeroed once they have been
                // sent.
                SysApplication.stringParams.put("ClickGalleryButton","0");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("NotzzGallery","send = "+e);
        }
    }

}
