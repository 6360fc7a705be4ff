/*
 * Groups the RectF bounds interface that PhotoView checks first when clamping, before its
 * Rect-based provider.
 */
package mobi.quarador.music.standard.cropper.photoview;

import android.graphics.RectF;

/**
 * Holds the bound provider type a photo view's zoom and pan keep to.
 */
public final class PhotoViewAttacher {

    /**
     * Gives the area, in view coordinates, that the zoomed photo must always cover.
     */
    public interface IBoundProvider {
        RectF getImageBounds();
    }

    /**
     * Private because the class only serves as a namespace for the interface.
     */
    private PhotoViewAttacher() {
    }
}
