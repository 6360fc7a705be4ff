package mobi.quarador.music.standard.util.sticker;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import java.io.File;

import mobi.quarador.music.standard.c.StickerItem;

/**
 * A tap on an app in the share sheet; the item id is the app's index in the fragment's
 * stickerList.
 */
final class ShareMenuClickListener implements MenuItem.OnMenuItemClickListener {
    final StickerFragment fragment;
    final File file;

    ShareMenuClickListener(StickerFragment fragment, File file) {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int index = item.getItemId();
        if (fragment.stickerList == null || index < 0 || index >= fragment.stickerList.size()) {
            return false;
        }
        StickerItem target = fragment.stickerList.get(index);
        sendTo(fragment, file, target.packageName, target.activityName);
        return true;
    }

    /**
     * Sends the sticker image to one app's activity, records the share and remembers the app as
     * the latest share target.
     */
    static void sendTo(StickerFragment fragment, File file, String packageName, String activityName) {
        fragment.shareSticker(file.getName(), packageName, activityName, true);
        File shareImage = StickerFragment.createShareImage(file.getPath());
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareImage));
        fragment.attachWhatsAppText(sendIntent, file.getName(), packageName);
        sendIntent.setComponent(new ComponentName(packageName, activityName));
        fragment.saveRecentSticker(file.getPath());
        fragment.prefsEditor.putString("sticker_lastestshare", packageName);
        fragment.prefsEditor.putString("sticker_lastestshare_activename", activityName);
        fragment.prefsEditor.commit();
        fragment.reportShare(file.getName());
        fragment.startActivity(sendIntent);
    }
}
