package life.knowledge4.videotrimmer.listener;

/**
 * Receives progress updates from a progress-reporting component, keyed by its id.
 */
public interface ProgressListener {

    /**
     * Called on progress change.
     *
     * @param id the identifier of the progress able that is changed
     * @param progress the changed progress
     */
    void onProgress(int id, float progress);

}
