package mobi.quarador.music.standard.tracking;

/**
 * Holds whole seconds of foreground and background time copied from a DurationTracker snapshot.
 */
public final class TimeStats {
    public long foreground;
    public long background;
}
