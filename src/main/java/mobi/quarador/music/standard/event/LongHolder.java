/*
 * Holds one public long; the constructor overwrites the zero default.
 */
package mobi.quarador.music.standard.event;

public final class LongHolder {

    public long value = 0;

    public LongHolder(final long value) {
        this.value = value;
    }
}
