/*
 * Reports a "Carousel_Youtube" event with the stored "Youtube_Duration" converted to an integer,
 * then sets that stored value back to "0". Each getRecipientId call refills the shared
 * EventPayload from a fresh JSONObject and sends only a nonzero value.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class CarouselYoutubeEvent extends AmplitudeHelper {
    private static CarouselYoutubeEvent instance = null;
    private EventPayload payload = new EventPayload(this);

    /**
     * Builds the singleton when first asked for, with a second null check inside the class lock so
     * that one instance is created even under concurrent first calls.
     */
    public static CarouselYoutubeEvent getBoostOthers() {
        if (instance == null) {
            synchronized (CarouselYoutubeEvent.class) {
                if (instance == null) {
                    instance = new CarouselYoutubeEvent();
                }
            }
        }
        return instance;
    }

    @Override
    public final void getRecipientId() {
        try {
            this.payload.properties = new JSONObject();
            this.payload.name = "Carousel_Youtube";
            this.payload.key = "Youtube_Duration";
            this.payload.value = getValueOrZero(this.payload.key);
            if (isNotZero(this.payload.value)) {
                // For example, "25" is sent as {"Youtube_Duration":25}.
                this.payload.properties.put(this.payload.key, Integer.parseInt(this.payload.value));
                logEvent(this.payload.name, this.payload.properties);
                new StringBuilder("needs.eventProperties = ").append(this.payload.properties);
                // Zeroing after the send prevents a duplicate report of the same value.
                SysApplication.stringParams.put("Youtube_Duration", "0");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("Carousel_Youtube", "send = " + e);
        }
    }
}
