package mobi.quarador.music.standard.video;

/**
 * A playable item: its URL, its title and the feed it comes from.
 */
public interface MediaTrack {
    public String getUrl();

    public String getTitle();

    public long getFeedId();
}
