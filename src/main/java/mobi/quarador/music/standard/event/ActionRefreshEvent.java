package mobi.quarador.music.standard.event;

/**
 * Asks the action list to reload.
 */
public final class ActionRefreshEvent {}
