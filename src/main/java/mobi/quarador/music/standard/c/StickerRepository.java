/*
 * Reads the package manager for image share targets and for app labels, and turns each result into
 * plain objects or a map. It keeps no state, so each call queries the package manager again.
 */
package mobi.quarador.music.standard.c;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Looks up the installed apps that stickers can be shared to.
 */
public final class StickerRepository {

    /**
     * Every activity that accepts a sent image, in the order the package manager gives them.
     */
    public static List<StickerItem> getShareApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // The wildcard MIME type matches activities that accept any image type through
        // ACTION_SEND.
        sendIntent.setType("image/*");
        List<StickerItem> items = new ArrayList<StickerItem>();
        // With flags 0 the package manager applies no extra match filters; an empty result yields
        // an empty list, never null.
        for (ResolveInfo info : pm.queryIntentActivities(sendIntent, 0)) {
            StickerItem item = new StickerItem();
            item.packageName = info.activityInfo.packageName;
            item.activityName = info.activityInfo.name;
            // The label is a CharSequence that may carry styling; String.valueOf keeps only its
            // text.
            item.label = String.valueOf(info.loadLabel(pm));
            item.icon = info.loadIcon(pm);
            items.add(item);
        }
        return items;
    }

    /**
     * The label of an installed package under "label"; the map is empty when the package is not
     * installed.
     */
    public static Map<String, String> getAppInfo(Context context, String packageName) {
        Map<String, String> info = new HashMap<String, String>();
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            // Only the "label" key is ever put, so callers must check for it rather than expect
            // other keys.
            info.put("label", String.valueOf(pm.getApplicationLabel(appInfo)));
        } catch (PackageManager.NameNotFoundException e) {
            new StringBuilder("getAppInfo - not installed: ").append(packageName);
        }
        return info;
    }
}
