/*
 * Six states covering login, auth, end of context and playback error.
 */
package mobi.quarador.music.standard.event;

public enum LoginAuthState {
    LOGIN_OK, LOGIN_NG, AUTH_OK, AUTH_NG, END_OF_CONTEXT, ERROR_PLAYBACK
}
