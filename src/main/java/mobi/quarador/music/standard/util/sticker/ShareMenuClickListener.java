/*
 * Runs when an app is picked in the share sheet. It finds the app in the fragment's stickerList by
 * the menu item id, sends the sticker there through an explicit ACTION_SEND intent, and stores the
 * package and activity names in preferences under the latest-share keys. Those keys are where the
 * latest-share button finds its target.
 */
package mobi.quarador.music.standard.util.sticker;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import java.io.File;

import mobi.quarador.music.standard.c.StickerItem;

/**
 * Shares the sticker to the app picked in the share sheet, whose item id is its index in the
 * fragment's app list, and remembers that app for the latest-share button.
 */
final class ShareMenuClickListener implements MenuItem.OnMenuItemClickListener {
    final StickerFragment fragment;
    final File sticker;

    ShareMenuClickListener(StickerFragment fragment, File sticker) {
        this.fragment = fragment;
        this.sticker = sticker;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // The menu item id is the index into stickerList, so the sheet must give its items ids 0,
        // 1, 2 and so on in list order; id 2 picks the third app.
        StickerItem target = fragment.stickerList.get(item.getItemId());
        fragment.shareSticker(sticker.getName(), target.packageName, target.activityName, true);
        File shareImage = StickerFragment.createShareImage(sticker.getPath());
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareImage));
        fragment.attachWhatsAppText(sendIntent, sticker.getName(), target.packageName);
        sendIntent.setComponent(new ComponentName(target.packageName, target.activityName));
        fragment.saveRecentSticker(sticker.getPath());
        fragment.prefsEditor.putString("sticker_lastestshare", target.packageName);
        fragment.prefsEditor.putString("sticker_lastestshare_activename", target.activityName);
        // commit writes both keys together and synchronously, before the other app is opened.
        fragment.prefsEditor.commit();
        fragment.reportShare(sticker.getName());
        fragment.startActivity(sendIntent);
        return true;
    }
}
