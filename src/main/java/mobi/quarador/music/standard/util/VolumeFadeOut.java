/*
 * Lowers the player's volume from startVolume toward 0 over durationMs in 100 ms steps, reposting
 * itself on the owner's handler after the caller posts it once. With durationMs 1000 and start 1.0
 * the runs set 0.9, 0.8 and so on, down to 0 on the tenth, which stops reposting. While no player
 * exists the volume call is skipped but the schedule continues.
 */
package mobi.quarador.music.standard.util;

public final class VolumeFadeOut implements Runnable {
    final ExoMusicPlayer owner;
    final int durationMs;
    final float startVolume;

    private float remaining;
    private float currentVolume;

    public VolumeFadeOut(ExoMusicPlayer owner, int durationMs, float startVolume) {
        this.owner = owner;
        this.durationMs = durationMs;
        this.startVolume = startVolume;
        this.remaining = durationMs;
        this.currentVolume = 0f;
    }

    /**
     * 1. Decrement remaining time
     * 2. Calculate new current volume
     * 3. Set player volume
     * 4. Reapply this runnable to handler
     */
    @Override
    public final void run() {
        remaining -= 100;
        currentVolume = (remaining * startVolume / durationMs);
        if (owner.player != null) {
            owner.player.a(currentVolume);
        }
        if (remaining > 0) {
            owner.handler.postDelayed(this, 100);
        }
    }
}
