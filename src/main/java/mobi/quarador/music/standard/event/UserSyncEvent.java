package mobi.quarador.music.standard.event;

/**
 * Posted once the user's play data has been synced with the server.
 */
public final class UserSyncEvent {}
