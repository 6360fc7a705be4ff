/*
 * Runs one-time and per-version setup work on the IntentService worker thread each time it is
 * started. It makes sure the watermark image is unpacked. On first launch it unpacks stickers, the
 * watermark and the share text; after that, it redoes the watermark and share text whenever the
 * stored version code differs from the installed one. It always clears the temporary sticker
 * directory at the end.
 */
package mobi.quarador.music.standard.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import quarador.android.a090manika.R;

import java.io.File;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.FileUtils;
import mobi.quarador.music.standard.util.StickerUnpacker;

public class LaunchAppService extends IntentService {

    private SysApplication app;
    private AppConfig config;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private static final String TAG = LaunchAppService.class.getSimpleName();

    public LaunchAppService() {
        super(LaunchAppService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        app = (SysApplication) getApplicationContext();
        config = app.appConfig;

        prefs = config.preferences;
        prefsEditor = prefs.edit();

        // Checks only for the one watermark file under external storage and unpacks it if missing;
        // on first launch it is then unpacked a second time just below.
        if (!new File(Environment.getExternalStorageDirectory() + "/.interchan/watermark"
                + File.separator + SysApplication.shortPackageName, "articon_tag_android.png").exists()) {
            StickerUnpacker.unpackWatermark(getApplicationContext());

        }

        if (prefs.getBoolean("FirstTimeLunch", true)) {
            StickerUnpacker.unpackStickers(getApplicationContext());
            StickerUnpacker.unpackWatermark(getApplicationContext());
            FileUtils.saveArticonShareText(getString(R.string.articonShareText), SysApplication.shortPackageName);
            // First launch does not write version_code, so the next run sees prefCode 0 and
            // repeats the watermark and share-text step once.
            prefsEditor.putBoolean("FirstTimeLunch", false)
                    .commit();

        } else {
            PackageInfo packageInfo = null;
            try {
                packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "NameNotFoundException ==" + e);
            }
            // If the package lookup fails, code stays 0, and the version check below is then true
            // on every start, so the watermark is unpacked each time.
            int code = 0;
            if (packageInfo != null) {
                code = packageInfo.versionCode;
            }
            int prefCode = prefs.getInt("version_code", 0);

            // check the entry in preference for version code
            if ((prefCode != code) || (prefCode == 0)) {
                // unpack the watermark again after a version change
                StickerUnpacker.unpackWatermark(getApplicationContext());

                FileUtils.saveArticonShareText(getString(R.string.articonShareText), SysApplication.shortPackageName);
                prefsEditor.putInt("version_code", code)
                        .commit();
            }
        }

        // Runs on every start, first launch or not.
        File tempStorageDir = new File(Environment.getExternalStorageDirectory() + "/.interchan/temp_stickers");
        FileUtils.deleteRecursively(tempStorageDir);

    }
}
