/*
 * Handles pinch-zoom for ZoomableImageView by writing directly into its package-private fields.
 * Each scale step multiplies currentZoom, clamps it to minZoom..maxZoom and shrinks the applied
 * factor to match. It then recomputes the pan limits minTranslateX/Y and post-scales the view's
 * matrix. When zooming out, the translation is pulled back so the content edges leave no gap
 * inside the view.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.graphics.Matrix;
import android.view.ScaleGestureDetector;

final class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    final ZoomableImageView view;

    ZoomScaleListener(ZoomableImageView view) {
        this.view = view;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Mode 2 marks a multi-touch gesture, which lets the view's touch handler pan during the
        // pinch.
        view.touchMode = 2;
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {

        float scale = detector.getScaleFactor();
        float originalScale = view.currentZoom;
        view.currentZoom *= scale;
        if (view.currentZoom > view.maxZoom) {
            view.currentZoom = view.maxZoom;
            // The factor is recomputed so the matrix lands exactly on the limit, e.g. zoom 3.5
            // with factor 1.2 would give 4.2, so zoom becomes 4 and the factor 4/3.5 ≈ 1.143.
            scale = view.maxZoom / originalScale;
        } else if (view.currentZoom < view.minZoom) {
            view.currentZoom = view.minZoom;
            scale = view.minZoom / originalScale;
        }

        // Pan range in pixels at this zoom, e.g. a view 1000 wide with offsetX 0 at zoom 2 gives
        // 2000 - 1000 - 0 = 1000, so x translation may run from -1000 to 0.
        view.minTranslateX = view.viewWidth * view.currentZoom - view.viewWidth - view.offsetX * 2 * view.currentZoom;
        view.minTranslateY = view.viewHeight * view.currentZoom - view.viewHeight - view.offsetY * 2 * view.currentZoom;

        // If the scaled content still fits inside the view in at least one dimension, scale around
        // the view centre; otherwise scale around the pinch focus.
        if (view.contentWidth * view.currentZoom <= view.viewWidth || view.contentHeight * view.currentZoom <= view.viewHeight) {

            view.matrix.postScale(scale, scale, view.viewWidth / 2, view.viewHeight / 2);
            if (scale < 1f) {
                view.matrix.getValues(view.matrixValues);
                float x = view.matrixValues[Matrix.MTRANS_X];
                float y = view.matrixValues[Matrix.MTRANS_Y];
                if (scale < 1f) {
                    // When the content is narrower than the view, only the vertical translation is
                    // clamped to -minTranslateY..0; otherwise only the horizontal one is.
                    if (Math.round(view.contentWidth * view.currentZoom) < view.viewWidth) {
                        if (y < -view.minTranslateY) {
                            view.matrix.postTranslate(0, -(y + view.minTranslateY));
                        } else if (y > 0) {
                            view.matrix.postTranslate(0, -y);
                        }
                    } else {
                        if (x < -view.minTranslateX) {
                            view.matrix.postTranslate(-(x + view.minTranslateX), 0);
                        } else if (x > 0) {
                            view.matrix.postTranslate(-x, 0);
                        }
                    }
                }
            }

        } else {
            view.matrix.postScale(scale, scale, detector.getFocusX(), detector.getFocusY());
            view.matrix.getValues(view.matrixValues);
            float x = view.matrixValues[Matrix.MTRANS_X];
            float y = view.matrixValues[Matrix.MTRANS_Y];
            // Zooming in needs no correction; zooming out around the focus can expose a gap, so
            // each axis is clamped back into -minTranslate..0.
            if (scale < 1f) {
                if (x < -view.minTranslateX) {
                    view.matrix.postTranslate(-(x + view.minTranslateX), 0);
                } else if (x > 0) {
                    view.matrix.postTranslate(-x, 0);
                }
                if (y < -view.minTranslateY) {
                    view.matrix.postTranslate(0, -(y + view.minTranslateY));
                } else if (y > 0) {
                    view.matrix.postTranslate(0, -y);
                }
            }
        }
        return true;
    }

}
