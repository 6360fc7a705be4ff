/*
 * Holds one recorded comment's text and send time for CooldownManager.
 */
package mobi.quarador.music.standard.util.cooldown;

final class CommentEntry {
    String text;
    long timestamp;
    final CooldownManager owner;

    CommentEntry(CooldownManager cooldownmanager) {
        owner = cooldownmanager;
    }
}
