/*
 * Loads remote images into list rows with two cache levels: a static in-memory BitmapCache shared
 * by every loader, and files in the lazy_images cache folder named by the url's hash code.
 * displayImage shows a memory hit at once; otherwise it clears the view and starts a LoadTask on
 * the thread pool. The task downloads only when no file exists, then decodes the file and fills
 * the memory cache. The url kept as the ImageView's tag lets a finished task tell whether its row
 * still wants that image.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows list images that load in the background: an image is kept in memory and in a file in the
 * cache folder, so it is downloaded once. The row's progress bar shows while it loads.
 */
public class LazyImageLoader {
    static final String TAG = "LazyImageLoader";
    /**
     * Static, so images decoded by one loader instance are found by every other.
     */
    static final BitmapCache memoryCache = new BitmapCache();
    final File cacheDir;

    public LazyImageLoader(Context context) {
        cacheDir = new File(context.getCacheDir(), "lazy_images");
        // The result of mkdirs is not checked; when the folder already exists it returns false and
        // nothing changes.
        cacheDir.mkdirs();
    }

    /**
     * Puts the image at url into imageView. A recycled row may be asked for another image before
     * the first arrives; only the image last asked for is shown.
     */
    public void displayImage(View rowView, String url, ImageView imageView, ProgressBar progressBar, int position) {
        // Set before anything else, so that a task started earlier for this recycled view sees the
        // new url in onPostExecute and drops its own image.
        imageView.setTag(url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            return;
        }
        // Clears the recycled row's previous image so it does not show while the new one loads.
        imageView.setImageDrawable(null);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // The thread pool lets several rows load at once, where plain execute would queue every
        // task on the serial executor.
        new LoadTask(url, imageView, progressBar).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    final class LoadTask extends AsyncTask<Void, Void, Bitmap> {
        final String url;
        final ImageView imageView;
        final ProgressBar progressBar;

        LoadTask(String url, ImageView imageView, ProgressBar progressBar) {
            this.url = url;
            this.imageView = imageView;
            this.progressBar = progressBar;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // The file name is the url's hash code, so one url always maps to one file; for
            // example, a url whose hashCode is -42 is stored as the file "-42".
            File file = new File(cacheDir, String.valueOf(url.hashCode()));
            try {
                if (!file.exists()) {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream input = connection.getInputStream();
                    boolean written = FileUtils.writeStreamToFile(input, file);
                    input.close();
                    // A download that writeStreamToFile reports as incomplete is thrown as an
                    // error, so the catch deletes the partial file and a later call downloads it
                    // again.
                    if (!written) {
                        throw new java.io.IOException("download cut short");
                    }
                    connection.disconnect();
                }
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                // A file that does not decode is deleted, so the next request downloads it afresh
                // instead of failing on the same file.
                if (bitmap == null) {
                    file.delete();
                } else {
                    memoryCache.put(url, bitmap);
                }
                return bitmap;
            } catch (Exception e) {
                Log.e(TAG, "load " + url + " - " + e);
                file.delete();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The view has been given another url since this task began, so this result is dropped
            // and the progress bar is left to the newer request.
            if (!url.equals(imageView.getTag())) {
                return;
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            // On failure the progress bar is hidden but the view stays empty.
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
