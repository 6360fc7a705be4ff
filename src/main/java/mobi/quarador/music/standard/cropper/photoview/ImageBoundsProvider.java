/*
 * Supplies, in integer view coordinates, the area the photo view keeps covered.
 */
package mobi.quarador.music.standard.cropper.photoview;

import android.graphics.Rect;

/**
 * Gives the area, in view coordinates, that the zoomed photo must always cover.
 */
public interface ImageBoundsProvider {
    Rect getImageBounds();
}
