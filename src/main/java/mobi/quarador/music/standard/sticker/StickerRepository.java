/*
 * Scans the sticker folder on external storage, where each subfolder is one pack, and pairs each
 * pack's folder name with its share text. Nothing is cached, so every call lists the folder again.
 */
package mobi.quarador.music.standard.sticker;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.popup.StoragePaths;
import mobi.quarador.music.standard.util.FileUtils;

/**
 * Looks up what goes along with shared stickers.
 */
public final class StickerRepository {

    private StickerRepository() {
    }

    /**
     * The stored share text of every unpacked sticker pack that has one.
     */
    public static List<ShareTemplate> loadShareTemplates(Context context) {
        List<ShareTemplate> templates = new ArrayList<ShareTemplate>();
        // listFiles returns null when the folder is missing or cannot be read, and the result is
        // then an empty list. The order of listFiles is not defined, so the list is not sorted.
        File[] packs = StoragePaths.baseDir.listFiles();
        if (packs != null) {
            for (File pack : packs) {
                if (pack.isDirectory()) {
                    // The folder name is the pack key handed to FileUtils.
                    String text = FileUtils.loadArticonShareText(pack.getName());
                    // Packs whose text is null or empty are left out.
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
