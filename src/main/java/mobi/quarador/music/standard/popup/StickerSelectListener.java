/*
 * Callback that receives the sticker file a user tapped in a sticker grid.
 */
package mobi.quarador.music.standard.popup;

import java.io.File;

public interface StickerSelectListener {

    public void onFileSelected(File stickerFile);
}
