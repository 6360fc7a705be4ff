/*
 * Two song kinds, named for id-based and URI-based references.
 */
package mobi.quarador.music.aggregate.playlist;

public enum SongType {
    SONG_TYPE_ID,
    SONG_TYPE_URI;
}
