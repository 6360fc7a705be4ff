/*
 * Wraps one LoginAuthState, which may be null, in a public field.
 */
package mobi.quarador.music.standard.event;

public final class StateHolder {
    public LoginAuthState value = null;

    public StateHolder(final LoginAuthState value) {
        this.value = value;
    }
}
