/*
 * An AsyncTask that decodes an image file at full size on a background thread. It caches the
 * bitmap under the file path unless that key is already cached, and deletes the file when decoding
 * fails. On the UI thread it then sets the result on the given ImageView.
 */
package mobi.quarador.music.standard.util.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;

import mobi.quarador.music.standard.util.BitmapCache;

public class ImageLoadTask extends AsyncTask<File, Void, Bitmap> {
    private static final String TAG = ImageLoadTask.class.getSimpleName();
    private ImageView imageView;
    private BitmapCache cache;

    /**
     * 在后台线程加载图片
     */
    @Override
    protected Bitmap doInBackground(File... params) {
        BitmapFactory.Options opts = new BitmapFactory.Options();

        // A sample size of 1 means no downscaling.
        opts.inSampleSize = 1;
        Bitmap b = BitmapFactory.decodeFile(params[0].getPath(), opts);

        // decodeFile returns null for a file it cannot decode. That file is deleted and null is
        // returned.
        if (b == null) {
            File file = new File(params[0].getPath());
            file.delete();
        } else {
            String k = params[0].getPath();
            new StringBuilder("key==").append(k).append(" ,value=").append(b);
            Bitmap bb = cache.get(k);
            // An existing cache entry for the same path is kept and not replaced.
            if (bb == null) {
                cache.put(k, b);
            }

        }
        return b;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);

        // After a failed decode the null result is still wrapped and set on the view.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(result);
        imageView.setImageDrawable(bitmapDrawable);
    }

    /**
     * 加载完成后刷新图片
     *
     * @param imageView
     *            需要刷新的imageView
     */
    public ImageLoadTask(ImageView imageView, BitmapCache cache) {
        this.imageView = imageView;
        this.cache = cache;
    }
}
