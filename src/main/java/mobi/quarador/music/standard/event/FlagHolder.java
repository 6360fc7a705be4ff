/*
 * Holds one public boolean, assigned from the constructor argument.
 */
package mobi.quarador.music.standard.event;

public final class FlagHolder {
    public boolean value = false;

    public FlagHolder(final boolean value) {
        this.value = value;
    }
}
