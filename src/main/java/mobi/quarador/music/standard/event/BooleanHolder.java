/*
 * Mutable box for one boolean; the constructor overwrites the false initializer.
 */
package mobi.quarador.music.standard.event;

public final class BooleanHolder {

    public boolean value = false;
    public BooleanHolder(final boolean value) {
        this.value = value;
    }
}
