/*
 * The callback SleepTask calls on the UI thread when its wait ends.
 */
package mobi.quarador.music.standard.util.task;

public interface SleepCallback {
    public abstract void onFinished();
}
