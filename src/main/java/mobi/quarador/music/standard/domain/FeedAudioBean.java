/*
 * Holds one local audio track's text metadata, with duration and size kept as strings.
 */
package mobi.quarador.music.standard.domain;

public final class FeedAudioBean {
    public String title;
    public String artist;
    public String path;
    public String displayName;
    public String songDuration;
    public String album;
    public String size;

    @Override
    public String toString() {
        // Prints every field in quotes, so an unset field shows as 'null'.
        return "FeedAudioBean{" +
                "title='" + title + '\'' +
                ", artist='" + artist + '\'' +
                ", path='" + path + '\'' +
                ", displayName='" + displayName + '\'' +
                ", songDuration='" + songDuration + '\'' +
                ", album='" + album + '\'' +
                ", size='" + size + '\'' +
                '}';
    }
}
