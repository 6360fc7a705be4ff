package mobi.quarador.music.standard.popup;

import android.os.Environment;

import java.io.File;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Where this app keeps its own stickers on external storage, the folder StickerUnpacker unpacks
 * them into.
 */
public final class StoragePaths {
    public static File baseDir = new File(Environment.getExternalStorageDirectory() + "/.interchan/stickers/"
            + SysApplication.shortPackageName);
}
