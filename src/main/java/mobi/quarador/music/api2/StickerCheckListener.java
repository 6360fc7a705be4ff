/*
 * Receives the raw server reply of a successful sticker lookup.
 */
package mobi.quarador.music.api2;

public interface StickerCheckListener {

    public abstract void onResult(String s);
}
