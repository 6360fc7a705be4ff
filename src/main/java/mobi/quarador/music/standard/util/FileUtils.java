/*
 * Handles the app's file work: extracting zip archives from a file or a stream into a folder,
 * copying bytes between files and streams, deleting recursively, storing small values and text
 * under the ".fenretec" folder of the storage path that SysApplication supplies, and querying
 * MediaStore for images and audio. Every method is static, and the class keeps no state besides
 * its log tag. The three unzip methods share resolveZipEntry, which rejects any entry whose
 * canonical path lands outside its target folder; two of them also use parentDirOf to send entries
 * named with "tab_" one level up. Each save method pairs with a load method that rebuilds the same
 * path, and each load falls back to a default when the file is missing or unreadable. Most methods
 * catch and log IOExceptions rather than throw, while copyFile and copyFileUsingFileStreams throw
 * to the caller.
 */
package mobi.quarador.music.standard.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.FeedAudioBean;

public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * Resolves entryName under baseDir and rejects it when the canonical result escapes that
     * folder. The base gets a trailing separator before the prefix test, so a sibling such as
     * /data/musicX is not accepted for the base /data/music. Example: base /data/music with entry
     * "../x.png" canonicalizes to /data/x.png, which lacks the prefix "/data/music/", so an
     * IOException is thrown and the calling unzip method stops. A null baseDir is compared against
     * the canonical working directory, which matches how new File(null, name) resolves.
     */
    private static File resolveZipEntry(File baseDir, String entryName) throws IOException {
        File file = new File(baseDir, entryName);
        String basePath = (baseDir == null ? new File("") : baseDir).getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!file.getCanonicalPath().startsWith(prefix))
            throw new IOException("Zip entry outside target folder: " + entryName);
        return file;
    }

    /**
     * Returns the folder that contains rootPath, or null when rootPath has no parent part. For
     * example, "/sdcard/app/skin" gives "/sdcard/app", while "skin" gives null, which
     * resolveZipEntry then treats as the working directory.
     */
    private static File parentDirOf(String rootPath) {
        String parent = new File(rootPath).getParent();
        return parent == null ? null : new File(parent);
    }

    /**
     * Extracts every entry of zipFile, creating rootPath first if needed, and overwrites any files
     * of the same name. Returns true only when all entries were written. Any IOException,
     * including a rejection from resolveZipEntry, is logged and gives false, and files written
     * before the failure stay on disk.
     */
    public static boolean unzipToFolder(File zipFile, String rootPath) {
        new StringBuilder("zipFile==").append(zipFile.getPath()).append(" ,rootPath ==").append(rootPath);
    boolean b_ret = false;
    try
    {
        File tifZipFile = zipFile;
        File tifOutputDir = new File(rootPath);
        if (!tifOutputDir.exists())
            tifOutputDir.mkdirs();
        InputStream tifIs = new FileInputStream(tifZipFile);

        BufferedInputStream inputStream = new BufferedInputStream(tifIs);
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        byte[] bBuf = new byte[1024];
        ZipEntry zipEntry = null;
        while ((zipEntry = zipInputStream.getNextEntry()) != null) {
            String szFileName = zipEntry.getName();
            // "tab_" entries go next to the output folder instead of inside it
            File tifFile = null;
            // The "tab_" test matches anywhere in the entry name, including a folder part, so
            // "skin/tab_home.png" is placed at parentDirOf(rootPath)/skin/tab_home.png.
            if(szFileName.contains("tab_"))
                tifFile = resolveZipEntry(parentDirOf(rootPath),szFileName);
            else
                tifFile = resolveZipEntry(tifOutputDir,szFileName);
            FileOutputStream tifFos = new FileOutputStream(tifFile);
            int b_len = -1;
            // read returns -1 at the end of the current entry, not of the whole archive, so the
            // outer loop's getNextEntry then moves on to the following entry.
            while ((b_len = zipInputStream.read(bBuf)) != -1) {
                tifFos.write(bBuf, 0, b_len);
            }
            tifFos.close();
            zipInputStream.closeEntry();
        }
        zipInputStream.close();
        b_ret = true;
    }
    catch (IOException ex)
    {
        Log.e(TAG, "IOException ==" + ex);
    }
    return  b_ret;
    }

    /**
     * Uses the same extraction and "tab_" placement as unzipToFolder, but reads from a stream the
     * caller supplies. On success, closing the ZipInputStream also closes streamZipFile. On an
     * IOException the stream is left open for the caller, and false is returned.
     */
    public static boolean unzipStreamToFolder(InputStream streamZipFile, String rootPath) {
        boolean ret = false;
        try {
            File destOutputDir = new File(rootPath);
            if (!destOutputDir.exists()) destOutputDir.mkdirs();

            ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(streamZipFile));
            byte[] buffer = new byte[1024];

            ZipEntry zipEntry;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String fileName = zipEntry.getName();
                File destFile = null;

                if (fileName.contains("tab_")) {
                    destFile = resolveZipEntry(parentDirOf(rootPath), fileName);
                } else {
                    destFile = resolveZipEntry(destOutputDir, fileName);
                }

                FileOutputStream fos = new FileOutputStream(destFile);

                int length;
                while ((length = zipInputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);
                }

                fos.close();
                zipInputStream.closeEntry();
            }

            zipInputStream.close();
            ret = true;
        } catch (IOException e) {
            Log.e(TAG, "IOException ==" + e);
        }
        return ret;
    }

    /** Copies source over dest byte for byte; an error is thrown to the caller. */
    public static void copyFileUsingFileStreams(File source, File dest) throws java.io.IOException {
        // The nested try blocks make sure input is closed even when opening dest fails, and that
        // output is closed even when a read or write fails.
        InputStream input = new java.io.FileInputStream(source);
        try {
            java.io.OutputStream output = new java.io.FileOutputStream(dest);
            try {
                byte[] buf = new byte[4096];
                int bytesRead;
                // read returns 0 only for an empty buffer, so the > 0 test ends at the same -1
                // end-of-file point as a != -1 test would.
                while ((bytesRead = input.read(buf)) > 0) {
                    output.write(buf, 0, bytesRead);
                }
            } finally {
                output.close();
            }
        } finally {
            input.close();
        }
    }

    /**
     * Copies the rest of streamFile into fileDest, creating any missing parent folders and
     * replacing the old content. Returns true when the copy finishes, or false after a logged
     * IOException. Only the output stream is closed here; streamFile stays open and belongs to the
     * caller. fileDest must have a parent path, because getParentFile() is dereferenced before the
     * try.
     */
    public static boolean writeStreamToFile(InputStream streamFile, File fileDest) {
        boolean b_ret = false;
        new StringBuilder("rootPath ==").append(fileDest.getParent());
        InputStream srcFile = streamFile;
        File dstFile = fileDest;
        OutputStream layOutputStream = null;

        try
        {
            if(!dstFile.getParentFile().exists())
                dstFile.getParentFile().mkdirs();
            layOutputStream = new FileOutputStream(dstFile);
            byte[] bBuf = new byte[1024];
            int b_len = -1;
            while ( (b_len = srcFile.read(bBuf)) != -1) {
                layOutputStream.write(bBuf, 0, b_len);
            }
            b_ret = true;
        }
        catch (IOException ex)
        {
            Log.e(TAG, "IOException ==" + ex);
        }
        finally
        {
            // Closing in finally releases the file even when a read or write threw. A failure to
            // close is only logged and does not change the returned value.
            if (layOutputStream != null) try { layOutputStream.close(); } catch (IOException ex) { Log.e(TAG, "IOException ==" + ex);}
        }
        return  b_ret;
    }

    /**
     * Extracts all entries straight into rootPath, with no "tab_" rerouting, and returns the files
     * written in archive order. The list is never null. On an IOException it holds only the
     * entries finished before the failure, and the error is only logged, so a shorter list is the
     * only sign of failure.
     */
    public static List<File> unzipToFileList(File zipFile, String rootPath) {
        new StringBuilder("zipFile==").append(zipFile.getPath()).append(" ,rootPath ==").append(rootPath);
        List<File> listFile = new ArrayList<>();
        try
        {
            File tifZipFile = zipFile;
            File tifOutputDir = new File(rootPath);
            if (!tifOutputDir.exists())
                tifOutputDir.mkdirs();
            InputStream tifIs = new FileInputStream(tifZipFile);

            BufferedInputStream inputStream = new BufferedInputStream(tifIs);
            ZipInputStream zipInputStream = new ZipInputStream(inputStream);
            byte[] bBuf = new byte[1024];
            ZipEntry zipEntry = null;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String szFileName = zipEntry.getName();
                File tifFile = resolveZipEntry(tifOutputDir,szFileName);
                FileOutputStream tifFos = new FileOutputStream(tifFile);
                int b_len = -1;
                while ((b_len = zipInputStream.read(bBuf)) != -1) {
                    tifFos.write(bBuf, 0, b_len);
                }
                tifFos.close();
                zipInputStream.closeEntry();
                // A file is added only after its data is fully written and its stream closed, so
                // an entry that fails never appears in the list.
                listFile.add(tifFile);
            }
            zipInputStream.close();
        }
        catch (IOException ex)
        {
            Log.e(TAG, "IOException ==" + ex);
        }
        return  listFile;
    }

    /**
     * 根据指定的文件路径,删除文件
     */
    public static boolean deleteRecursively(File str) {
        //判断目录是否存在
        if (str.exists()) {
            // listFiles returns null for a plain file or an unreadable folder. In that case the
            // loop is skipped, and a plain file is removed by the final delete.
            File[] files = str.listFiles();
            if (files != null) { //目录不为空时
                for (File file : files) {
                    //调用递归删除方法
                    if (file.isDirectory()) {
                        deleteRecursively(file); //目录调用递归
                    } else {
                        file.delete(); //删除目录下文件
                    }
                }
            }
        }
        // The result reflects only str itself. It is false if str did not exist, or if a child
        // could not be removed and the folder is still non-empty; the results of the child
        // deletions are ignored.
        return str.delete();
    }

    /**
     * Stores the flag as a serialized String "true"/"false" under the .fenretec folder, which must
     * already exist since no folder is created here.
     */
    public static void saveCrossAppWidgetSetting(boolean bUse) {
        // loadCrossAppWidgetSetting rebuilds this exact path, so a change to one must be made in
        // the other.
        File file = new File(SysApplication.getInstance().getStoragePath() + File.separator + ".fenretec",  "crossAppWidgetSetting");
        ObjectOutputStream objectOutputStream = null;
        try
        {
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(file));
            objectOutputStream.writeObject(bUse?"true":"false");
        }
        catch (FileNotFoundException ex)
        {
            Log.e(TAG, "FileNotFoundException ==" + ex);
        }
        catch (IOException ex)
        {
            Log.e(TAG, "IOException ==" + ex);
        }
        finally
        {
            if (objectOutputStream != null)
                try
                {
                    objectOutputStream.flush();
                    objectOutputStream.close();
                    objectOutputStream = null;
                }
                catch (IOException ex)
                {
                    Log.e(TAG, "IOException ==" + ex);
                }
        }
    }

    /**
     * Returns false only when the stored String is exactly "false". A missing file, any other
     * stored value or a read error leaves the default true; for example, a stored "FALSE" gives
     * true.
     */
    public static boolean loadCrossAppWidgetSetting() {
        File file = new File(SysApplication.getInstance().getStoragePath() + File.separator + ".fenretec",  "crossAppWidgetSetting");
        boolean bValue = true;
        if(file.exists()) {
            ObjectInputStream objectInputStream = null;
            try
            {
                objectInputStream = new ObjectInputStream(new FileInputStream(file));
                String sVal = objectInputStream.readObject().toString();
                // The three tests reduce to sVal.equals("false"), because a string equal to
                // "false" is never empty and never equal to "true".
                if (!TextUtils.isEmpty(sVal) && !sVal.equals("true") && sVal.equals("false"))
                    bValue = false;
            }
            catch (FileNotFoundException ex)
            {
                Log.e(TAG, "FileNotFoundException ==" + ex);
            }
            catch (IOException ex)
            {
                Log.e(TAG, "IOException ==" + ex);
            }
            catch (ClassNotFoundException ex)
            {
                Log.e(TAG, "ClassNotFoundException ==" + ex);
            }
            finally
            {
                if (objectInputStream != null)
                    try
                    {
                        objectInputStream.close();
                        objectInputStream = null;
                    }
                    catch (IOException ex)
                    {
                        Log.e(TAG, "IOException ==" + ex);
                    }
            }
        }
        return  bValue;
    }

    /**
     * Stores sVal as one serialized String in .fenretec/HistoryStickerFiles, replacing the earlier
     * value, and loadHistoryStickers reads it back. The folder is not created here, so if it is
     * missing a FileNotFoundException is only logged.
     */
    public static void saveHistoryStickers(String sVal) {
        File file = new File(SysApplication.getInstance().getStoragePath() + File.separator + ".fenretec",  "HistoryStickerFiles");
        ObjectOutputStream objectOutputStream = null;
        try
        {
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(file));
            objectOutputStream.writeObject(sVal);
        }
        catch (FileNotFoundException ex)
        {
            Log.e(TAG, "FileNotFoundException ==" + ex);
        }
        catch (IOException ex)
        {
            Log.e(TAG, "IOException ==" + ex);
        }
        finally
        {
            if (objectOutputStream != null)
                try
                {
                    objectOutputStream.flush();
                    objectOutputStream.close();
                    objectOutputStream = null;
                }
                catch (IOException ex)
                {
                    Log.e(TAG, "IOException ==" + ex);
                }
        }
    }

    /**
     * Returns the String last stored by saveHistoryStickers, or "[]" when the file is missing or
     * cannot be read. An IOException or ClassNotFoundException is only logged.
     */
    public static String loadHistoryStickers() {
        File file = new File(SysApplication.getInstance().getStoragePath() + File.separator + ".fenretec",  "HistoryStickerFiles");
        String bValue = "[]";
        if(file.exists()) {
            ObjectInputStream objectInputStream = null;
            try
            {
                objectInputStream = new ObjectInputStream(new FileInputStream(file));
                // toString on the object read back returns the String itself, since
                // saveHistoryStickers writes a String.
                String sVal = objectInputStream.readObject().toString();
                bValue = sVal;
            }
            catch (FileNotFoundException ex)
            {
                Log.e(TAG, "FileNotFoundException ==" + ex);
            }
            catch (IOException ex)
            {
                Log.e(TAG, "IOException ==" + ex);
            }
            catch (ClassNotFoundException ex)
            {
                Log.e(TAG, "ClassNotFoundException ==" + ex);
            }
            finally
            {
                if (objectInputStream != null)
                    try
                    {
                        objectInputStream.close();
                        objectInputStream = null;
                    }
                    catch (IOException ex)
                    {
                        Log.e(TAG, "IOException ==" + ex);
                    }
            }
        }
        return  bValue;
    }

    /**
     * The articon name becomes a folder under .fenretec/stickers, created if missing, and the text
     * is stored there as a serialized String.
     */
    public static void saveArticonShareText(String sVal,String articon) {
        // articon is joined into the path as given, and loadArticonShareText builds the identical
        // path, so both must receive the same articon value.
        File file = new File(SysApplication.getInstance().getStoragePath() + File.separator + ".fenretec/stickers/"+ articon ,  "ArticonShareTextFiles");
        if(!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        ObjectOutputStream objectOutputStream = null;
        try
        {
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(file));
            objectOutputStream.writeObject(sVal);
        }
        catch (FileNotFoundException ex)
        {
            Log.e(TAG, "FileNotFoundException ==" + ex);
        }
        catch (IOException ex)
        {
            Log.e(TAG, "IOException ==" + ex);
        }
        finally
        {
            if (objectOutputStream != null)
                try
                {
                    objectOutputStream.flush();
                    objectOutputStream.close();
                    objectOutputStream = null;
                }
                catch (IOException ex)
                {
                    Log.e(TAG, "IOException ==" + ex);
                }
        }
    }

    /**
     * Returns the text saved for this articon, or "" when nothing was saved or the read failed.
     */
    public static String loadArticonShareText(String articon) {
        File file = new File(SysApplication.getInstance().getStoragePath() + File.separator + ".fenretec/stickers/"+ articon ,  "ArticonShareTextFiles");
        String bValue = "";
        if(file.exists()) {
            ObjectInputStream objectInputStream = null;
            try
            {
                objectInputStream = new ObjectInputStream(new FileInputStream(file));
                String sVal = objectInputStream.readObject().toString();
                bValue = sVal;
            }
            catch (FileNotFoundException ex)
            {
                Log.e(TAG, "FileNotFoundException ==" + ex);
            }
            catch (IOException ex)
            {
                Log.e(TAG, "IOException ==" + ex);
            }
            catch (ClassNotFoundException ex)
            {
                Log.e(TAG, "ClassNotFoundException ==" + ex);
            }
            finally
            {
                if (objectInputStream != null)
                    try
                    {
                        objectInputStream.close();
                        objectInputStream = null;
                    }
                    catch (IOException ex)
                    {
                        Log.e(TAG, "IOException ==" + ex);
                    }
            }
        }
        return  bValue;
    }

    /**
     * Copies fromFile over toFile. Errors while opening, reading or writing propagate to the
     * caller. Errors while closing are swallowed, so they cannot replace an earlier exception.
     * Either stream may still be null in finally if its open failed, which is why the null checks
     * are needed.
     */
    public static void copyFile(File fromFile, File toFile) throws IOException {
        InputStream from = null;
        OutputStream to = null;
        try {
            from = new FileInputStream(fromFile);
            to = new FileOutputStream(toFile);
            byte[] buffer = new byte[1024];
            int bytesRead;

            while ((bytesRead = from.read(buffer)) > 0) {
                to.write(buffer, 0, bytesRead);
            }
        } finally {
            if (from != null) {
                try {
                    from.close();
                } catch (IOException e) {
                }
            }
            if (to != null) {
                try {
                    to.close();
                } catch (IOException e) {
                }
            }
        }
    }
    
    /**
     * Queries MediaStore for the file path of every external image, newest DATE_TAKEN first. A
     * null cursor gives an empty list.
     */
    public static List<String> listImagePaths(Context context) {
      List<String> imagePaths = new ArrayList<String>();//存储图片路径
      //扫描图片
      ContentResolver mContentResolver = context.getContentResolver();
      Cursor mCursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
              new String[] { MediaStore.Images.Media.DATA,MediaStore.Images.Media._ID},
              null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
      if(mCursor == null){
          return imagePaths;
      }
      for (int i = 0; i < mCursor.getCount(); i++) {
          mCursor.moveToPosition(i);
          //获取图片的路径
          String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
          imagePaths.add(path);
      }
      mCursor.close();
      return imagePaths;
  }

    /**
     * Builds FeedAudioBean entries for MediaStore audio flagged as music, sorted by title with
     * localized collation, and keeps only rows whose DATA path still exists on disk. Any exception
     * ends the scan early and returns the entries gathered so far; the cursor is closed in
     * finally.
     */
    public static List<FeedAudioBean> scanAudioList2(Context mContext){
        List<FeedAudioBean> list = new ArrayList<>();
        String[] proj = { MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.SIZE
        };
        Cursor cursor = null;
        try {
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            cursor = mContext.getContentResolver()
                    .query(uri, proj, MediaStore.Audio.Media.IS_MUSIC + " != 0",
                            null, MediaStore.Audio.Media.TITLE + " COLLATE LOCALIZED" + " ASC");
            if (cursor != null) {
                // moveToFirst on an empty cursor leaves it after the last row, so the loop body
                // never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // The getString and getInt indexes follow the order of proj: 0 title, 1
                    // artist, 2 path, 3 display name, 4 duration in milliseconds, 5 album, 6 size
                    // in bytes.
                    String path = cursor.getString(2);
                    File file = new File(path);
                    if (file.exists()) {
                        FeedAudioBean item = new FeedAudioBean();
                        item.title = cursor.getString(0);
                        item.artist = cursor.getString(1);
                        item.path = path;
                        item.displayName = cursor.getString(3);
                        // Worked example: a DURATION of 185000 ms gives time 185, minutes 185 % 60
                        // = 5 and hours (185 - 5) / 60 = 3, so songDuration is "3:05". The
                        // inserted zero keeps the part after the colon two digits wide.
                        int time = cursor.getInt(4) / 1000;
                        int minutes = time % 60;
                        int hours = (time - minutes) / 60;
                        item.songDuration = hours + (minutes < 10 ? ":0" : ":") + minutes;
                        item.album = cursor.getString(5);
                        // The size in bytes is divided by 1024 twice and shown with two decimals,
                        // so 5242880 becomes "5.00mb". The default locale chooses the decimal
                        // mark, so some devices show "5,00mb". A null or non-numeric size throws,
                        // which ends the scan.
                        item.size = String.format(Locale.getDefault(), "%.2fmb", Double.parseDouble(cursor.getString(6)) / 1024.0 / 1024.0);
                        list.add(item);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "scanAudioList().error = " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns fileName under the external storage root when that storage is mounted read-write, or
     * else under the app's private files folder. The file itself is not created.
     */
    public static File getStorageFile(Context mContext, String fileName) {
        final boolean isMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());

        return isMounted ? new File(Environment.getExternalStorageDirectory(), fileName) :
                new File(mContext.getFilesDir(), fileName);
    }

    /**
     * Writes sVal in the platform default charset, replacing earlier contents; the .fenretec folder
     * is not created here.
     */
    public static void saveStringToFile(String sFileName, String sVal) {
        File file = null;
        try {
            // If the .fenretec folder is missing, createNewFile throws an IOException, which is
            // logged, and nothing is written.
            file = new File(SysApplication.getInstance().getStoragePath() + File.separator + ".fenretec" + File.separator + sFileName);
            if(!file.exists())
                file.createNewFile();
            FileOutputStream mFileOutputStream = new FileOutputStream(file);
            // getBytes uses the same default charset that FileReader uses in loadStringFromFile,
            // so text written here decodes the same way when read back.
            mFileOutputStream.write(sVal.getBytes());
            mFileOutputStream.close();
        }catch (IOException ex) {
            Log.e(TAG,"saveStringToFile - IOException: " + ex);
        }
    }

    /**
     * Returns the file's text with its line breaks removed, because readLine strips them and
     * nothing is appended between lines, so "a\nb" comes back as "ab". A missing file or a read
     * error gives "".
     */
    public static String loadStringFromFile(String sFileName) {
        File file = new File(SysApplication.getInstance().getStoragePath() + File.separator + ".fenretec" + File.separator + sFileName);
        String sValue = "";
        if (file.exists()) {
            StringBuilder text = new StringBuilder();

            try {
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line;

                while ((line = br.readLine()) != null) {
                    text.append(line);
                }
                br.close();
                sValue = text.toString();
            } catch (IOException ex) {
                Log.e(TAG,"loadStringFromFile - IOException: " + ex);
            }
        }

        return  sValue;
    }

    /**
     * Deletes .fenretec/sFileName and ignores the result of delete, so a missing file is a silent
     * no-op.
     */
    public static void deleteFile(String sFileName) {
        File file = new File(SysApplication.getInstance().getStoragePath() + File.separator + ".fenretec" + File.separator + sFileName);
        file.delete();
    }


   /**
    * Returns the text from the last dot onward, so "song.mp3" gives ".mp3" and "a.tar.gz" gives
    * ".gz"; a name with no dot gives "".
    */
   public static String getExtensionWithDot(String fileName) {
      int dotByte = fileName.lastIndexOf(".");
      return  dotByte == -1 ? "" : fileName.substring(dotByte);
   }

   /**
    * Splits the same way but drops the dot, so "song.mp3" gives "mp3", and a name ending in a dot,
    * such as "song.", gives "".
    */
   public static String getExtension(String fileName) {
      int dotByte = fileName.lastIndexOf(".");
      return  dotByte == -1 ? "" : fileName.substring(dotByte+1);
   }




}
