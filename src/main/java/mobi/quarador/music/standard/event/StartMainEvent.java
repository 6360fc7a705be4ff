package mobi.quarador.music.standard.event;

/**
 * Posted when the splash screen may go on to the main screen.
 */
public final class StartMainEvent {}
