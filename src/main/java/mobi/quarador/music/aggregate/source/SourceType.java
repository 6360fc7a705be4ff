/*
 * Kinds of source a PlaylistItem's song field can hold.
 */
package mobi.quarador.music.aggregate.source;

public enum SourceType {
    TYPE_EMU_APP,
    TYPE_EMU_SONG,
    TYPE_MY_MUSIC,
    TYPE_SOUNDCLOUD;
}
