/*
 * Mutable holder for one event's name, property key, value and JSON properties, tied to the helper
 * that created it.
 */
package mobi.quarador.music.standard.util.amplitude.utilities;

import org.json.JSONObject;

public final class EventPayload {
    public String name;

    public String key, value;

    public JSONObject properties;

    final AmplitudeHelper helper;

    public EventPayload(AmplitudeHelper helper) {
        this.helper = helper;
    }
}
