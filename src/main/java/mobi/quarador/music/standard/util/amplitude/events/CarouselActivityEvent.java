/*
 * Sends the value stored under "Activity_Duration" as a numeric property of a "Carousel_Activity"
 * event, then resets it to "0". A zero value sends nothing and leaves the entry alone.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class CarouselActivityEvent extends AmplitudeHelper {
    private static CarouselActivityEvent instance = null;
    private final String eventName = "Carousel_Activity";
    private EventPayload payload = new EventPayload(this);

    /**
     * Being public, this constructor allows instances other than the one getBoostOthers returns,
     * and each of those has its own EventPayload.
     */
    public CarouselActivityEvent() {
    }

    /**
     * Builds the shared instance on first call under the class lock, checking again inside so that
     * it is constructed once.
     */
    public static CarouselActivityEvent getBoostOthers() {
        if (instance == null) {
            synchronized (CarouselActivityEvent.class) {
                if (instance == null) {
                    instance = new CarouselActivityEvent();
                }
            }
        }
        return instance;
    }

    @Override
    public final void getRecipientId() {
        try {
            this.payload.properties = new JSONObject();
            this.payload.name = this.eventName;
            this.payload.key = "Activity_Duration";
            this.payload.value = getValueOrZero("Activity_Duration");
            if (isNotZero(this.payload.value)) {
                // A stored "12", for example, is sent as {"Activity_Duration":12}.
                this.payload.properties.put(this.payload.key, Integer.parseInt(this.payload.value));
                logEvent(this.payload.name, this.payload.properties);
                new StringBuilder("needs.eventProperties = ").append(this.payload.properties);
                SysApplication.stringParams.put("Activity_Duration", "0");
            }
        } catch (Exception e) {
            Log.e("Carousel_Activity", "send = " + e);
        }
    }
}
