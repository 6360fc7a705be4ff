/*
 * Returns the MediaTrack found at a given integer index.
 */
package mobi.quarador.music.standard.video;

public interface TrackProvider {
    public MediaTrack getTrack(int index);
}
