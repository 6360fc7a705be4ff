/*
 * Plain mutable record of one track's fields; sortOrder starts at 0.
 */
package mobi.quarador.music.entity;

public final class TrackInfo {
    public long id;
    public String url;
    public String title;
    public String type;
    public String artwork;
    public int version;
    public int sortOrder = 0;
}
