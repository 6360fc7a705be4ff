package mobi.quarador.music.standard.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.quarador.music.standard.application.SysApplication;

public class StickerUnpacker {
    private static final String TAG = StickerUnpacker.class.getSimpleName();

    /**
     * Copies an asset whose name contains the tag into this package's watermark folder. The method
     * returns right after the first such file, so later matches are not copied. An IOException
     * from listing or opening is logged and ends the method.
     */
    public static void unpackWatermark(Context context) {
        try {
            String[] names = context.getAssets().list("water_mark");
            boolean found = false;
            for (String str : names) {
                if (str.contains("articon_tag_android")) {
                    File rootFile = new File(
                            Environment.getExternalStorageDirectory() + "/.interchan/watermark" + File.separator
                                    + SysApplication.shortPackageName,
                            str);
                    new StringBuilder("ARTICON rootFile==").append(rootFile.getPath());
                    FileUtils.writeStreamToFile(context.getAssets().open("water_mark" + File.separator + str),
                            rootFile);
                    found = true;
                }
                if (found) {
                    return;
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "IOException ==" + e);
        }
    }

    /**
     * Removes this package's whole sticker folder before unpacking, so files from earlier packs
     * are not kept.
     */
    public static void unpackStickers(Context context) {
        FileUtils.deleteRecursively(new File(
                Environment.getExternalStorageDirectory() + "/.interchan/stickers/" + SysApplication.shortPackageName));
        unpackStickerFiles(context);
    }

    public static void unpackStickerFiles(Context context) {
        unpackAssets(context, "sticker_files", SysApplication.shortPackageName);
    }

    public static void unpackDefaultArticons(Context context) {
        unpackAssets(context, "default_articons", "");
    }

    /**
     * Unzips each asset in folderName whose name is folder, an underscore, two digits, an
     * underscore and 01 or 02, ending in .zip. For example, with folder abc the name abc_07_02.zip
     * matches and unpacks into stickers/abc/07. folder is inserted into the regex unquoted, so a
     * dot in it matches any character.
     */
    private static void unpackAssets(Context context, String folderName, String folder) {
        try {
            for (String assetFileName : context.getAssets().list(folderName)) {
                Matcher matcher = Pattern.compile("^" + folder + "_(\\d{2})_(0[12])\\.zip$").matcher(assetFileName);
                if (matcher.find() && !isAlreadyUnpacked(assetFileName)) {
                    new StringBuilder("assetFileName: ").append(assetFileName).append(" unpack......");
                    String folderNum = matcher.group(1);
                    // Any folder name containing generic shares the single generic album folder.
                    String albumFolder = folder.contains("generic") ? "generic" : folder;
                    String subfolder = "01".equals(matcher.group(2)) ? "" : "";
                    String path = new File(Environment.getExternalStorageDirectory() + "/.interchan/stickers/"
                            + albumFolder + "/" + folderNum, subfolder).getPath();
                    // A failing archive is logged and the loop moves on to the next one, while a
                    // failing list call ends the whole pass.
                    try {
                        FileUtils.unzipStreamToFolder(
                                context.getAssets().open(folderName + File.separator + assetFileName), path);
                    } catch (IOException e) {
                        Log.e(TAG, "IOException ==" + e);
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "IOException ==" + e);
        }
    }

    /**
     * Returns true only when the matched target exists and lists at least one entry. No match, a
     * missing path, a non-directory (listFiles returns null) or an empty folder all give false.
     */
    public static boolean isAlreadyUnpacked(String articonZipFileName) {
        Matcher matcher = Pattern.compile("").matcher(articonZipFileName);
        if (matcher.find()) {
            File articonZipFile = new File(
                    Environment.getExternalStorageDirectory() + "/.interchan/stickers" + File.separator
                            + (articonZipFileName.contains("generic") ? "generic" : matcher.group(1)) + File.separator
                            + matcher.group(2),
                    "01".equals(matcher.group(3)) ? "" : "");
            if (articonZipFile.exists()) {
                File[] files = articonZipFile.listFiles();
                if (files != null && files.length > 0) {
                    new StringBuilder("articonZipFileName: ").append(articonZipFile).append(" already unpack");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Renames the sticker folder named by the tail of the package name to the current
     * shortPackageName folder. The tail is what follows the last dot plus four more characters.
     * Example: for package a.b.cde.fghijk, the last dot is at 7, so i is 12 and the old name is
     * jk.
     */
    public static void renameOldFolder(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        if (!sharedPref.getBoolean("Pref_RenameOldDone", false)) {
            String limUriPrefix = context.getPackageName();
            int i = limUriPrefix.lastIndexOf(".") + 5;
            // If the tail is empty or too short, nothing is renamed and the flag stays unset, so
            // the check runs again on the next call.
            if (i <= limUriPrefix.length()) {
                String oldSubFolderName = limUriPrefix.substring(i);
                if (!TextUtils.isEmpty(oldSubFolderName)) {
                    File folder = new File(
                            Environment.getExternalStorageDirectory() + "/.interchan/stickers/" + oldSubFolderName);
                    if (folder.exists() && folder.isDirectory()) {
                        String newSubFolderName = SysApplication.shortPackageName;
                        boolean success = folder.renameTo(new File(Environment.getExternalStorageDirectory()
                                + "/.interchan/stickers/" + newSubFolderName));
                        new StringBuilder("renameOldFolderName - success: ").append(success).append(", oldName: ")
                                .append(oldSubFolderName).append(", newName: ").append(newSubFolderName);
                    }
                    // The flag is saved whether or not the folder existed or the rename succeeded,
                    // so the rename is tried at most once after a nonempty old name is found.
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putBoolean("Pref_RenameOldDone", true);
                    editor.apply();
                }
            }
        }
    }

    static String resolveImagePath(String photoUri) {
        if (TextUtils.isEmpty(photoUri)) {
            return "";
        }
        photoUri = photoUri.trim();
        Matcher matcher = Pattern.compile("").matcher(photoUri);
        if (matcher.find()) {
            String folder = matcher.group(1);
            String subfolderNum = matcher.group(2);
            String subfolder = "2".equals(matcher.group(3)) ? "" : "";
            if (folder.contains("generic")) {
                folder = "generic";
            }
            boolean folderExists = new File(Environment.getExternalStorageDirectory() + "/.interchan/stickers/" + folder)
                    .exists();
            new StringBuilder("isExistsArticonFolder - isExists:").append(folderExists).append(", albumName: ").append(folder);
            // When the album folder is missing, the prefix test passes and the name is over four
            // characters long, the first four characters are dropped before the image lookup.
            if (!folderExists && folder.startsWith("") && folder.length() > 4) {
                folder = folder.substring(4);
            }
            boolean found = isExistsArticonImage(folder, subfolderNum, subfolder, photoUri);
            if (!found) {
                // try the other subfolder variant
                if ("".equals(subfolder)) {
                    subfolder = "";
                } else {
                    subfolder = "";
                }
                found = isExistsArticonImage(folder, subfolderNum, subfolder, photoUri);
            }
            // The returned path uses the same folder, number and subfolder as the lookup that
            // succeeded.
            if (found) {
                return "file://" + Environment.getExternalStorageDirectory() + "/.interchan/stickers/" + folder + "/"
                        + subfolderNum + "/" + subfolder + "/" + photoUri;
            }
        }
        return "";
    }

    private static boolean isExistsArticonImage(String folder, String subfolderNum, String subfolder,
            String photoUri) {
        String path = Environment.getExternalStorageDirectory() + "/.interchan/stickers/" + folder + "/" + subfolderNum
                + "/" + subfolder + "/" + photoUri;
        boolean isExists = new File(path).exists();
        new StringBuilder("isExistsArticonImage - isExists:").append(isExists).append(", path: ").append(path);
        return isExists;
    }

    public static String defaultFolder() {
        return "";
    }

    public static String defaultSubfolder() {
        return "";
    }

    public static String defaultSuffix() {
        return "";
    }

    /** Like defaultSuffix, the name pattern of sticker files that are sent without a preview. */
    public static String directSendSuffix() {
        return "";
    }

    /** Told whether a downloaded sticker pack has been unpacked. */
    public interface SuccessHandler {
        void onUnpacked(boolean unpacked);
    }

    /**
     * True for nonempty strings that start with http or drawable or match the extra pattern. Null
     * or empty gives false.
     */
    public static boolean isRemoteOrDrawable(String str) {
        return !TextUtils.isEmpty(str) && (str.startsWith("http") || str.startsWith("drawable")
                || str.matches(""));
    }

    /**
     * Unlike isRemoteOrDrawable, this requires a non-null argument. Names that only match the
     * extra pattern still go through resolveImagePath.
     */
    public static String toImageUri(String photoUri) {
        if (photoUri.startsWith("http") || photoUri.startsWith("drawable")) {
            return photoUri;
        }
        return resolveImagePath(photoUri);
    }
}
