/*
 * Receives a DeleteNotzzTask's outcome on the main thread.
 */
package mobi.quarador.music.standard.mainView.adapter;

interface DeleteResultListener {

    public void onFailure();

    public void onSuccess();
}
