package mobi.quarador.music.standard.service;

/**
 * BASIC plays a song with a known length; RADIO plays an endless stream that cannot be sought.
 */
public enum PlayMode {
    BASIC,
    RADIO
}
