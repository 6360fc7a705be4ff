/*
 * Fits a bitmap inside a view and returns where it lands, for the crop overlay.
 */
package mobi.quarador.music.standard.cropper.cropoverlay.util;

import android.graphics.Bitmap;
import android.graphics.Rect;

import mobi.quarador.music.standard.cropper.photoview.PhotoView;

/**
 * Crop-rect maths for the photo view.
 */
public final class CropOverlayHelper {

    private CropOverlayHelper() {
    }

    /**
     * The rect, in view coordinates, that the bitmap takes when it is fitted whole and centred in
     * the view. A bitmap drawn from the view itself fills the view, so the rect is the view's.
     */
    public static Rect getImageRect(Bitmap bitmap, PhotoView view) {
        float viewWidth = view.getWidth();
        float viewHeight = view.getHeight();
        // The smaller ratio makes the bitmap fit both axes: for a 1000x500 view and a 200x200
        // bitmap the scale is min(5, 2.5) = 2.5, giving 500x500 at left 250 and top 0, so the rect
        // is (250, 0, 750, 500).
        float scale = Math.min(viewWidth / bitmap.getWidth(), viewHeight / bitmap.getHeight());
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        int left = Math.round((viewWidth - width) / 2f);
        int top = Math.round((viewHeight - height) / 2f);
        return new Rect(left, top, left + width, top + height);
    }
}
