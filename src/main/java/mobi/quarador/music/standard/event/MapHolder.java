/*
 * Holds a string-to-string map reference in a public field, as given.
 */
package mobi.quarador.music.standard.event;

import java.util.Map;

public final class MapHolder {
    public Map<String, String> value = null;

    public MapHolder(Map<String, String> value) {
        this.value = value;
    }
}
