/*
 * Callback for a sticker chosen to be sent; StickerPanel and RecentStickerPage implement it.
 */
package mobi.quarador.music.standard.popup;

import android.content.Context;

import java.io.File;

public interface StickerSendListener {

    public void onStickerPicked(Context context, File stickerFile);

}
