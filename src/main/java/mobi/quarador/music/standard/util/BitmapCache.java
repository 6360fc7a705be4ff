/*
 * Wraps an LruCache in which both the limit and each entry's weight are counted in kilobytes.
 * Eviction therefore keeps the total decoded pixel bytes under the cap.
 */
package mobi.quarador.music.standard.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory cache of decoded images by key (a file path), limited to an eighth of the heap; the
 * least recently used images go first.
 */
public class BitmapCache {
    private final LruCache<String, Bitmap> cache;

    public BitmapCache() {
        // Example: a 256 MB maximum heap is 262144 KB, and dividing by 8 gives 32768 KB, about 32
        // MB of bitmaps.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Integer division rounds down, so an image under 1 KB weighs nothing against the
                // limit.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /** The cached image, or null. */
    public Bitmap get(String key) {
        return cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }
}
