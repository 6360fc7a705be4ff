/*
 * Mutable pair filled by StickerRepository: key is the pack folder's name, and text is its share
 * text.
 */
package mobi.quarador.music.standard.sticker;

/**
 * The text shared along with the stickers of one sticker pack.
 */
public final class ShareTemplate {
    public String key;
    public String text;
}
