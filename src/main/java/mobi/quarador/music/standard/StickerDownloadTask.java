/*
 * Downloads a sticker pack zip on a background thread and unpacks it into a folder chosen from the
 * zip's file name, then reports the outcome to the handler on the UI thread. doInBackground first
 * parses the name and builds the target path, and it fails without any network call if the name
 * does not match the pack pattern. It then fetches the URL with the application's shared HTTP
 * client and streams the body straight into the unzip. Every failure, whether a bad name, a
 * non-success HTTP status or an IOException, ends as false rather than an exception.
 */
package mobi.quarador.music.standard;

import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.FileUtils;
import mobi.quarador.music.standard.util.StickerUnpacker;

/**
 * Downloads the sticker pack zip at the URL it is given and unpacks it into the sticker folders,
 * laid out by the pack's file name as the server's sticker downloads are; the handler hears
 * whether the pack was unpacked.
 */
final class StickerDownloadTask extends AsyncTask<String, Void, Boolean> {
    static final String TAG = StickerDownloadTask.class.getSimpleName();

    /**
     * May be null, in which case the result is dropped.
     */
    final StickerUnpacker.SuccessHandler handler;

    StickerDownloadTask(StickerUnpacker.SuccessHandler handler) {
        this.handler = handler;
    }

    @Override
    protected final Boolean doInBackground(String... urls) {
        if (urls.length == 0 || TextUtils.isEmpty(urls[0])) {
            return false;
        }
        String url = urls[0];
        // Takes the last path segment and strips its extension, so ".../a123artist_02_01.zip"
        // gives "a123artist_02_01"; a URL ending in '/' gives an empty name, which the pattern
        // then rejects.
        String name = url.substring(url.lastIndexOf('/') + 1);
        if (name.contains(".")) {
            name = name.substring(0, name.lastIndexOf('.'));
        }
        // Pack names are like "a123artist_02_01": artist, folder number, and 01 for the full set.
        Matcher matcher = Pattern.compile("^[a-z](\\d{3}\\w*)_(\\d{2})_(0[12])$").matcher(name);
        if (!matcher.find()) {
            return false;
        }
        // Any artist part containing "generic" shares one "generic" folder, so every such pack
        // unpacks under the same root.
        String artist = matcher.group(1).contains("generic") ? "generic" : matcher.group(1);
        String type = "01".equals(matcher.group(3)) ? "f" : "c";
        // For "a123artist_02_01" this builds the path stickers/123artist/02/f under external
        // storage, with "c" in place of "f" for a "02" suffix.
        String path = new File(Environment.getExternalStorageDirectory() + "/.interchan/stickers/" + artist + "/"
                + matcher.group(2), type).getPath();
        InputStream in = null;
        try {
            // execute() blocks, which is acceptable only because this runs off the UI thread.
            Response response = SysApplication.getInstance().getHttpClient()
                    .newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                return false;
            }
            in = response.body().byteStream();
            return FileUtils.unzipStreamToFolder(in, path);
        } catch (IOException e) {
            Log.e(TAG, "download - IOException: " + e);
            return false;
        } finally {
            // The stream is closed in every outcome, including a failed unzip.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG, "close - IOException: " + e);
                }
            }
        }
    }

    @Override
    protected final void onPostExecute(Boolean unpacked) {
        if (handler != null) {
            handler.onUnpacked(unpacked);
        }
    }
}
