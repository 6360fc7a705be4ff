package mobi.quarador.music.standard.event;

/**
 * Posted after a login has finished.
 */
public final class AfterLoginEvent {}
