package mobi.quarador.music.standard.util.sticker;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import mobi.quarador.music.standard.ArticonActivity;

/**
 * A tap on a grid sticker. A marked sticker kept outside this app's own folder belongs to another
 * artist's app and asks to download that app; otherwise a chosen direct-share target gets the
 * sticker at once, and without one the sticker dialog opens.
 */
final class StickerItemClickListener implements AdapterView.OnItemClickListener {
    final StickerFragment fragment;

    StickerItemClickListener(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = fragment.stickerFiles.get(position);
        String name = file.getName();
        if (StickerFragment.isMarked(file) && !StickerFragment.isInBaseDir(file)) {
            // The name starts with the package of the app the sticker comes from.
            fragment.showDownloadDialog(name.substring(0, name.indexOf("_")));
        } else if (ArticonActivity.directShareActive) {
            fragment.shareDirectly(position);
        } else {
            fragment.showStickerDialog(position);
        }
    }
}
