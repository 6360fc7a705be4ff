/*
 * Mutable entry describing one source item by type, title, song name and URI, enabled by default.
 */
package mobi.quarador.music.aggregate.source;

public final class PlaylistItem {
    public boolean enabled = true;
    public SourceType song;
    public int order;
    public String subtitle;
    public String tag;
    public String title;
    public String songName;
    public String songUri;

    public PlaylistItem(SourceType type, String title,
                        String songName, String songUri) {
        this.song = type;
        // Every new item starts with order -999; the constructor sets no other value for it.
        this.order = -999;
        this.title = title;
        this.songName = songName;
        this.songUri = songUri;
    }

    @Override
    public final String toString() {
        return "Type " + this.song +
                ", Title: " + this.title + ", Song: " + this.songName + ", SongUri: " + this.songUri;
    }
}
