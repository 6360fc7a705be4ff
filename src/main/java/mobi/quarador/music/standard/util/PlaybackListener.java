package mobi.quarador.music.standard.util;

/** Playback listener for {@link ExoMusicPlayer} */
public interface PlaybackListener {

    /**
     * Called when the playback state of
     * {@link ExoMusicPlayer} changes.
     *
     * @param state {@link ExoMusicPlayer} state
     */
    void onPlaybackStateChanged(int state);

    /** Called when {@link ExoMusicPlayer} reports an error */
    void onPlaybackError();
}
