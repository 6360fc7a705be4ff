package mobi.quarador.music.standard.sticker;

import android.graphics.drawable.Drawable;

/**
 * An app activity that stickers can be shared to.
 */
public final class StickerItem {
    public String label;
    public Drawable icon;
    public String packageName;
    public String activityName;
}
