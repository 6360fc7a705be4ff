/*
 * Holds one public String, which may be null, from the constructor.
 */
package mobi.quarador.music.standard.event;

public final class StringHolder {
    public String value = null;

    public StringHolder(final String value) {
        this.value = value;
    }
}
