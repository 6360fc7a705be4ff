/*
 * Plain constants carrying no data; their ordinals run from NONE at 0 to ASSIGNED at 3.
 */
package mobi.quarador.music.standard.service;

/**
 * How the next song is chosen: the current one again, the previous, the next, or the one assigned
 * from the list.
 */
public enum ChangeType {
    NONE,
    UP,
    DOWN,
    ASSIGNED
}
