/*
 * Holds one constant path, computed once when the class loads, under the external storage root.
 * The class cannot be instantiated.
 */
package mobi.quarador.music.standard.popup;

import android.os.Environment;

import java.io.File;

/**
 * Folder on external storage that holds the unpacked sticker packs.
 */
public final class StoragePaths {
    public static final File baseDir = new File(Environment.getExternalStorageDirectory(), ".interchan/stickers");

    private StoragePaths() {
    }
}
