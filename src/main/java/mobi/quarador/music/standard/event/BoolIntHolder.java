/*
 * Mutable pair of a boolean and an int, set by the constructor.
 */
package mobi.quarador.music.standard.event;

public final class BoolIntHolder {
    public boolean boolValue;
    public int intValue;

    public BoolIntHolder(final boolean boolValue, final int intValue) {
        this.boolValue = boolValue;
        this.intValue = intValue;
    }
}
