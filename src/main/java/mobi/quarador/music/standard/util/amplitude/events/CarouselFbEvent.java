/*
 * Sends a "Carousel_FB" event carrying the stored "FB_Duration" as an integer, then resets that
 * stored value to "0". The shared EventPayload is refilled on every getRecipientId call, and
 * nothing is logged while the value is zero.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class CarouselFbEvent extends AmplitudeHelper {
    private static CarouselFbEvent instance = null;
    private EventPayload payload = new EventPayload(this);

    /**
     * Builds the one instance on first use, checking for null again inside the class lock so that
     * it is constructed only once.
     */
    public static CarouselFbEvent getBoostOthers() {
        if (instance == null) {
            synchronized (CarouselFbEvent.class) {
                if (instance == null) {
                    instance = new CarouselFbEvent();
                }
            }
        }
        return instance;
    }

    @Override
    public final void getRecipientId() {
        try {
            this.payload.properties = new JSONObject();
            this.payload.name = "Carousel_FB";
            this.payload.key = "FB_Duration";
            this.payload.value = getValueOrZero(this.payload.key);
            if (isNotZero(this.payload.value)) {
                // parseInt turns a stored "15" into {"FB_Duration":15}.
                this.payload.properties.put(this.payload.key, Integer.parseInt(this.payload.value));
                logEvent(this.payload.name, this.payload.properties);
                new StringBuilder("needs.eventProperties = ").append(this.payload.properties);
                // The reset to "0" prevents a repeat report of the same value.
                SysApplication.stringParams.put("FB_Duration", "0");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("Carousel_FB", "send = " + e);
        }
    }
}
