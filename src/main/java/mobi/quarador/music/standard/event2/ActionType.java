/*
 * User action kinds; EventQueue records each one by its ordinal.
 */
package mobi.quarador.music.standard.event2;

public enum ActionType {
    TYPE_TO_FEED, TYPE_TO_ACTIVITY, TYPE_TO_VIDEO, TYPE_TO_PLAYER, TYPE_FEED_UP_DOWN, TYPE_VIDEO_UP_DOWN
}
