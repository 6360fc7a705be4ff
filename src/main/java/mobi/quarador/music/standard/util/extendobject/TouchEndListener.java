/*
 * Notified by TouchCallbackView when a touch gesture is lifted or cancelled.
 */
package mobi.quarador.music.standard.util.extendobject;

public interface TouchEndListener {
    void onTouchEnd();
}
