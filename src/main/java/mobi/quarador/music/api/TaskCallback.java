package mobi.quarador.music.api;

/**
 * The result passed to onSuccess depends on the caller; migration passes null and login passes the
 * ticket response.
 */
public interface TaskCallback {
    void onSuccess(Object result);
    void onFailure();
}
