/*
 * Mutable pair of an int and a boolean, set by the constructor.
 */
package mobi.quarador.music.standard.event;

public final class IntBoolHolder {
    public int intValue;
    public boolean boolValue;

    public IntBoolHolder(final int intValue, final boolean boolValue) {
        this.intValue = intValue;
        this.boolValue = boolValue;
    }
}
