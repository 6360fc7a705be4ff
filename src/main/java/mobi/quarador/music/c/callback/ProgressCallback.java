package mobi.quarador.music.c.callback;

public interface ProgressCallback {
    /**
     * Reports that the request failed or the server refused it.
     */
    void onFailure();
    /**
     * Reports success: the stars added and the hearts they cost.
     */
    void onProgress(int progress, int parts);
}
