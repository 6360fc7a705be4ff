/*
 * Ramps the player's volume from 0 to targetVolume over 3000 ms in 100 ms steps, reposting itself
 * on the owner's handler after the caller posts it once. With target 0.9 the first run sets 0.03
 * and the thirtieth reaches 0.9, after which it stops reposting. A run while no player exists
 * skips the volume call but keeps the schedule.
 */
package mobi.quarador.music.standard.util;

public final class VolumeFadeIn implements Runnable {
    final ExoMusicPlayer owner;
    final float targetVolume;
    final int durationMs;

    private float elapsedMs;
    private float currentVolume;

    public VolumeFadeIn(ExoMusicPlayer owner, float targetVolume) {
        this.owner = owner;
        this.targetVolume = targetVolume;
        this.durationMs = 3000;
        this.elapsedMs = 0f;
        this.currentVolume = 0f;
    }

    /**
     * 1. Increment elapsed time
     * 2. Calculate new current volume
     * 3. Set player volume
     * 4. Reapply this runnable to handler
     */
    @Override
    public final void run() {
        elapsedMs += 100;
        currentVolume = (elapsedMs * targetVolume / durationMs);
        if (owner.player != null) {
            owner.player.a(currentVolume);
        }
        if (elapsedMs < durationMs) {
            owner.handler.postDelayed(this, 100);
        }
    }
}
