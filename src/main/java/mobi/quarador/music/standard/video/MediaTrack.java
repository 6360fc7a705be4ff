package mobi.quarador.music.standard.video;

/**
 * A playable item: its live channel, its video URL and the id of the feed it comes from.
 */
public interface MediaTrack {
    public String getLiveChannel();

    public String getVideoUrl();

    public long getMediaId();
}
