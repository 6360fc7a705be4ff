/*
 * Grid tap handler that picks between two fragment paths by the static
 * ArticonActivity.directShareActive flag, read at the moment of each tap, and passes the tapped
 * position to the chosen path.
 */
package mobi.quarador.music.standard.util.sticker;

import android.view.View;
import android.widget.AdapterView;

import mobi.quarador.music.standard.ArticonActivity;

/**
 * A tapped sticker goes straight to the chosen chat app in direct-share mode; otherwise it opens
 * in the sticker dialog.
 */
final class StickerItemClickListener implements AdapterView.OnItemClickListener {
    final StickerFragment fragment;

    StickerItemClickListener(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ArticonActivity.directShareActive) {
            fragment.shareDirectly(position);
        } else {
            fragment.showStickerDialog(position);
        }
    }
}
