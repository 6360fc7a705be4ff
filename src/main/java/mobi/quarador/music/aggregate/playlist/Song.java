/*
 * Mutable record for one playlist entry: identity (package, title, song, URI), file and lyric
 * paths, version strings and UI flags such as selected, highlighted and downloaded.
 */
package mobi.quarador.music.aggregate.playlist;

public final class Song {
    public String contentType;
    public String id;
    public String coverUrl;
    public int duration;
    public String fileName;
    public String filePath;
    public boolean highlighted;
    public String lyricPath;
    /**
     * Both version strings start as "0" rather than null.
     */
    public String modifyVersion = "0";
    public String packageName;
    public String preview;
    public String photo;
    public String title;
    public String song;
    public String songUri;
    public boolean pending;
    public PlaySource songType;
    public String serverModifyVersion = "0";
    String path;
    public int version;
    public int state;
    public boolean selected;
    boolean dirty;
    boolean locked = false;
    boolean hidden = false;
    public boolean downloaded;
    public int position;

    /**
     * Sets only these seven fields; other ints default to 0, booleans to false and strings to
     * null, apart from the two version strings and the locked and hidden flags set above.
     */
    public Song(String packageName, String title, String song,
                boolean selected, boolean downloaded, int position,
                String songUri) {
        this.packageName = packageName;
        this.title = title;
        this.song = song;
        this.selected = selected;
        this.downloaded = downloaded;
        this.position = position;
        this.songUri = songUri;
    }

    @Override
    public final String toString() {
        // Highlighted songs get a "===> " prefix; null fields print as "null".
        return (this.highlighted ? "===> " : "") +
                "Package: " + this.packageName + ", Title: " + this.title + ", Song: " + this.song +
                ", SongUri: " + this.songUri +
                ", serverModifyVersion: " + this.serverModifyVersion +
                ", modifyVersion: " + this.modifyVersion +
                ", contentType: " + this.contentType + ", preview: " + this.preview + ", photo: " + this.photo;
    }
}
