/*
 * Turns the crop overlay's current edges into image bounds, building a fresh Rect on each call
 * from the four CropEdge coordinates, each truncated toward zero by the int cast.
 */
package mobi.quarador.music.standard;

import android.graphics.Rect;

import mobi.quarador.music.standard.cropper.cropoverlay.edge.CropEdge;
import mobi.quarador.music.standard.cropper.photoview.ImageBoundsProvider;

final class NotzzUploadActivity$29 implements ImageBoundsProvider {
    final NotzzUploadActivity activity;

    NotzzUploadActivity$29(final NotzzUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Rect getImageBounds() {
        return new Rect((int) CropEdge.LEFT.coordinate, (int) CropEdge.TOP.coordinate, (int) CropEdge.RIGHT.coordinate, (int) CropEdge.BOTTOM.coordinate);
    }
}
