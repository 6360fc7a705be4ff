/*
 * Holds the image and progress views of one photo grid cell so PhotoGridAdapter can rebind a
 * recycled cell.
 */
package mobi.quarador.music.standard;

import android.widget.ImageView;
import android.widget.ProgressBar;

final class PhotoViewHolder {
    final PhotoGridAdapter adapter;
    ImageView image;
    ProgressBar progress;
    
    private PhotoViewHolder(PhotoGridAdapter adapter) {
        super();
        this.adapter = adapter;
    }
    
    /**
     * The byte argument is not read; this just calls the private constructor.
     */
    PhotoViewHolder(PhotoGridAdapter adapter, byte b) {
        this(adapter);
    }
}
