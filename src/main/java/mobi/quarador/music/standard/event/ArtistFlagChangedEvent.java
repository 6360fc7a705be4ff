/*
 * Event object with one public, mutable field, copied from the constructor argument.
 */
package mobi.quarador.music.standard.event;

/**
 * Posted when the stored artist flag changes; carries the new flag.
 */
public final class ArtistFlagChangedEvent {
    public boolean isArtist;

    public ArtistFlagChangedEvent(final boolean isArtist) {
        this.isArtist = isArtist;
    }
}
