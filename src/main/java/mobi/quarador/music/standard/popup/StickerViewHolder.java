package mobi.quarador.music.standard.popup;

import android.widget.ImageView;

/**
 * Class StickerViewHolder
 */
final class StickerViewHolder
{
    /** The adapter */
    final StickerAdapter adapter;

    /** The icon */
    ImageView icon;

    /**
     * Constructor of StickerViewHolder
     * @param adapter The adapter
     */
    StickerViewHolder(final StickerAdapter adapter)
    {
        // The holder keeps its adapter only; the icon is filled in by the adapter when the row
        // view is first inflated.
        this.adapter = adapter;
    }
}
