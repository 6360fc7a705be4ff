/*
 * Sends a "Carousel_IG" event with the stored "IG_Duration" parsed to an integer, then sets that
 * stored value back to "0". Each getRecipientId call refreshes the properties of the singleton's
 * EventPayload, and a zero value sends nothing.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class CarouselIgEvent extends AmplitudeHelper {
    private static CarouselIgEvent instance = null;
    private EventPayload payload = new EventPayload(this);

    /**
     * Lazily creates the instance, with a repeated null check under the class lock so that racing
     * first callers get one object.
     */
    public static CarouselIgEvent getBoostOthers() {
        if (instance == null) {
            synchronized (CarouselIgEvent.class) {
                if (instance == null) {
                    instance = new CarouselIgEvent();
                }
            }
        }
        return instance;
    }

    @Override
    public final void getRecipientId() {
        try {
            this.payload.properties = new JSONObject();
            this.payload.name = "Carousel_IG";
            this.payload.key = "IG_Duration";
            this.payload.value = getValueOrZero(this.payload.key);
            if (isNotZero(this.payload.value)) {
                // A stored "20" goes out as the number in {"IG_Duration":20}.
                this.payload.properties.put(this.payload.key, Integer.parseInt(this.payload.value));
                logEvent(this.payload.name, this.payload.properties);
                new StringBuilder("needs.eventProperties = ").append(this.payload.properties);
                // Setting "0" after the send avoids reporting the same value twice.
                SysApplication.stringParams.put("IG_Duration", "0");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("Carousel_IG", "send = " + e);
        }
    }
}
