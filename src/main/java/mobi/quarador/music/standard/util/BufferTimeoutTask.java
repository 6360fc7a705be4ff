/*
 * Runs when buffering outlasts ExoMusicPlayer's timeout: it releases the player, which resets the
 * seek position to 0, then builds and starts a new one.
 */
package mobi.quarador.music.standard.util;

final class BufferTimeoutTask implements Runnable {
    final ExoMusicPlayer owner;
    /** Ctor */
    BufferTimeoutTask(ExoMusicPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.releasePlayer();
        owner.setPlaying(true);
    }
}
