/*
 * Reports a "Carousel_Browser" event whose one property, "Browser_Duration", is the stored value
 * parsed to an integer, then sets the stored value back to "0". getRecipientId reuses the
 * singleton's EventPayload, replacing its properties object each call, and sends nothing while the
 * value is zero.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class CarouselBrowserEvent extends AmplitudeHelper {
    private static CarouselBrowserEvent instance = null;
    private EventPayload payload = new EventPayload(this);

    /**
     * Lazily constructs the singleton, repeating the null check inside the class lock so that two
     * first callers share one instance.
     */
    public static CarouselBrowserEvent getBoostOthers() {
        if (instance == null) {
            synchronized (CarouselBrowserEvent.class) {
                if (instance == null) {
                    instance = new CarouselBrowserEvent();
                }
            }
        }
        return instance;
    }

    @Override
    public final void getRecipientId() {
        try {
            this.payload.properties = new JSONObject();
            this.payload.name = "Carousel_Browser";
            this.payload.key = "Browser_Duration";
            this.payload.value = getValueOrZero(this.payload.key);
            if (isNotZero(this.payload.value)) {
                // Sent as a JSON number, so "30" becomes {"Browser_Duration":30}.
                this.payload.properties.put(this.payload.key, Integer.parseInt(this.payload.value));
                logEvent(this.payload.name, this.payload.properties);
                new StringBuilder("needs.eventProperties = ").append(this.payload.properties);
                // Resetting to "0" means the same value is not reported twice.
                SysApplication.stringParams.put("Browser_Duration", "0");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("Carousel_Browser", "send = " + e);
        }
    }
}
