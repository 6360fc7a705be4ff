/*
 * A plain data holder for one share target that can take an image.
 */
package mobi.quarador.music.standard.c;

import android.graphics.drawable.Drawable;

/**
 * An activity that can receive a shared sticker image, as listed in the share sheet.
 */
public final class StickerItem {
    public String packageName;
    public String activityName;
    public String label;
    public Drawable icon;
}
