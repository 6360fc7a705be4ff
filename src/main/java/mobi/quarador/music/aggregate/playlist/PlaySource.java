/*
 * Values held by a Song's songType field, one per play source.
 */
package mobi.quarador.music.aggregate.playlist;

public enum PlaySource {
    TYPE_ID,
    TYPE_MY_MUSIC,
    TYPE_SOUNDCLOUD_LINK,
    TYPE_IN_STREAM,
    TYPE_MYMUSIC_TO_ALBUM,
    TYPE_NO_DEFINE,
    TYPE_FROM_REWARD;
}
