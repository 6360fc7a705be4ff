package mobi.quarador.music.standard.event;

/**
 * Posted when the stored subscription status changes.
 */
public final class SubscriptionStatusChangedEvent {}
