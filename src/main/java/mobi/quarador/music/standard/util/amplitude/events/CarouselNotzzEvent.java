/*
 * Reports a "Carousel_Notzz" event whose integer property "Notzz_Duration" comes from the stored
 * value of that key, then resets the stored value to "0". getRecipientId replaces the shared
 * EventPayload's properties each call and skips logging when the value is zero.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class CarouselNotzzEvent extends AmplitudeHelper {
    private static CarouselNotzzEvent instance = null;
    private EventPayload payload = new EventPayload(this);

    /**
     * Constructs the singleton on first request, re-checking inside the class lock so that a
     * thread that waited does not build another.
     */
    public static CarouselNotzzEvent getBoostOthers() {
        if (instance == null) {
            synchronized (CarouselNotzzEvent.class) {
                if (instance == null) {
                    instance = new CarouselNotzzEvent();
                }
            }
        }
        return instance;
    }

    @Override
    public final void getRecipientId() {
        try {
            this.payload.properties = new JSONObject();
            this.payload.name = "Carousel_Notzz";
            this.payload.key = "Notzz_Duration";
            this.payload.value = getValueOrZero(this.payload.key);
            if (isNotZero(this.payload.value)) {
                // For instance, "9" is sent as {"Notzz_Duration":9}.
                this.payload.properties.put(this.payload.key, Integer.parseInt(this.payload.value));
                logEvent(this.payload.name, this.payload.properties);
                new StringBuilder("needs.eventProperties = ").append(this.payload.properties);
                // Resetting to "0" stops later calls from resending this value.
                SysApplication.stringParams.put("Notzz_Duration", "0");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("Carousel_Notzz", "send = " + e);
        }
    }
}
