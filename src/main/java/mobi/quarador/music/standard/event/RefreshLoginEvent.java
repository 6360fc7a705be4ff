package mobi.quarador.music.standard.event;

/**
 * Asks screens to refresh what depends on the login state.
 */
public final class RefreshLoginEvent {}
