/*
 * Mutable holder of album, artist, lyric, photo, title and URL strings.
 */
package mobi.quarador.music.aggregate;

public final class ContentInfo {
    public String album;
    public String artist;
    public String lyric;
    public String photo;
    public String title;
    public String url;
}
