package mobi.quarador.music.c.callback;

public interface ProgressCallback {
    void onStart();
    /**
     * Reports progress as a count against a total number of parts.
     */
    void onProgress(int progress, int parts);
}
