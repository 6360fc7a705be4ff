package mobi.quarador.music.standard.sticker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.popup.StoragePaths;
import mobi.quarador.music.standard.util.FileUtils;

/**
 * Looks up where stickers can be shared to and what goes with them.
 */
public final class StickerRepository {

    private StickerRepository() {
    }

    /**
     * Every activity that accepts a shared image, in the order the package manager lists them.
     */
    public static List<StickerItem> getShareApps(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        List<StickerItem> items = new ArrayList<StickerItem>();
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            StickerItem item = new StickerItem();
            item.label = String.valueOf(info.loadLabel(packageManager));
            item.icon = info.loadIcon(packageManager);
            item.packageName = info.activityInfo.packageName;
            item.activityName = info.activityInfo.name;
            items.add(item);
        }
        return items;
    }

    /**
     * Label and package name of the first installed app whose package name contains the key; an
     * empty map when there is none.
     */
    public static Map<String, String> getAppInfo(Context context, String key) {
        Map<String, String> info = new HashMap<String, String>();
        if (TextUtils.isEmpty(key)) {
            return info;
        }
        PackageManager packageManager = context.getPackageManager();
        for (ApplicationInfo app : packageManager.getInstalledApplications(0)) {
            if (app.packageName.contains(key)) {
                info.put("label", String.valueOf(packageManager.getApplicationLabel(app)));
                info.put("packageName", app.packageName);
                break;
            }
        }
        return info;
    }

    /**
     * The stored share text of every unpacked sticker pack that has one.
     */
    public static List<ShareTemplate> loadShareTemplates(Context context) {
        List<ShareTemplate> templates = new ArrayList<ShareTemplate>();
        File[] packs = StoragePaths.baseDir.listFiles();
        if (packs != null) {
            for (File pack : packs) {
                if (pack.isDirectory()) {
                    String text = FileUtils.loadArticonShareText(pack.getName());
                    if (!TextUtils.isEmpty(text)) {
                        ShareTemplate template = new ShareTemplate();
                        template.key = pack.getName();
                        template.text = text;
                        templates.add(template);
                    }
                }
            }
        }
        return templates;
    }
}
