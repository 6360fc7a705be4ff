/*
 * Enumerates eight source constants with no behavior; TicketManager keeps one in its public
 * sourceType field.
 */
package mobi.quarador.music.api;

public enum SourceType {
    TYPE_NONE,
    TYPE_ACTIVITY_PAGE,
    TYPE_MENU_LOGIN,
    TYPE_MENU_FANBOARD,
    TYPE_CENTER_STAR,
    TYPE_FEED_CONTENT,
    TYPE_FANFEED_UPLOAD,
    TYPE_FANFEED_CAMERA,
}
