/*
 * Signals a start, selected ids, and an end.
 */
package mobi.quarador.music.c.callback;

public interface IdCallback {
    void onStart();
    void onItemSelected(long id);
    void onEnd();
}
