/*
 * Lets the user zoom and pan a photo through one Matrix, which is re-clamped after every change so
 * the photo covers the bounds. Touches go to the scale detector first and reach the tap and drag
 * detector only when no pinch is running. All changes pass through zoomBy or a direct translate
 * and then through applyMatrix, which shifts the photo back so it covers the active bounds before
 * it is drawn. Size changes and new drawables reset the matrix, and size changes also write the
 * view's size into the shared CropEdge coordinates.
 */
package mobi.quarador.music.standard.cropper.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import mobi.quarador.music.standard.cropper.cropoverlay.edge.CropEdge;

/**
 * ImageView that zooms between a minimum and a maximum scale by pinching or double tapping and
 * pans by dragging. The photo always covers the bounds from the provider, or the whole view when
 * there is none. The view's own bounds are the crop box.
 */
public class PhotoView extends ImageView {
    /**
     * The only transform for the drawable; scale and translation are read back from it, not kept
     * in separate fields.
     */
    private final Matrix matrix = new Matrix();
    /**
     * A reused scratch rect that holds the drawable's mapped bounds during each clamp, so no rect
     * is allocated per touch event.
     */
    private final RectF drawableRect = new RectF();
    private float minimumScale = 1.0f;
    private float mediumScale = 2.0f;
    private float maximumScale = 3.0f;
    private ImageBoundsProvider boundsProvider;
    private PhotoViewAttacher.IBoundProvider boundsListener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The image matrix only takes effect under the MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The gesture distances are the old position minus the new one, so they are
                // negated to make the photo follow the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double taps step through medium, maximum and back to minimum scale.
                float scale = getScale();
                // With the default scales, 1.5 goes to 2, 2 goes to 3, and 3 goes back to 1;
                // zoomBy receives the ratio target/scale, so these targets are exact.
                float target = scale < mediumScale ? mediumScale : scale < maximumScale ? maximumScale : minimumScale;
                zoomBy(target / scale, e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setMinimumScale(float minimumScale) {
        this.minimumScale = minimumScale;
    }

    public void setMediumScale(float mediumScale) {
        this.mediumScale = mediumScale;
    }

    public void setMaximumScale(float maximumScale) {
        this.maximumScale = maximumScale;
    }

    public void setImageBoundsProvider(ImageBoundsProvider provider) {
        this.boundsProvider = provider;
    }

    public void setImageBoundsListener(PhotoViewAttacher.IBoundProvider listener) {
        this.boundsListener = listener;
    }

    /**
     * Scales the photo about the view centre.
     */
    public void setScale(float scale) {
        // The target is turned into a factor against the current scale, and zoomBy clamps it to
        // the minimum and maximum.
        zoomBy(scale / getScale(), getWidth() / 2f, getHeight() / 2f);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor can set a drawable before the fields of this class exist.
        if (matrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Writing these static values means the most recently resized PhotoView defines the crop
        // box for all code that reads CropEdge.
        CropEdge.LEFT.coordinate = 0;
        CropEdge.TOP.coordinate = 0;
        CropEdge.RIGHT.coordinate = w;
        CropEdge.BOTTOM.coordinate = h;
        // After a resize the old translation no longer fits the new size, so the photo is
        // re-centred at scale 1.
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        // Drags are ignored during a pinch so that the two gestures do not both move the matrix.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Consumes every event once a drawable is set, so parents never receive them.
        return true;
    }

    private float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Only the x scale is read; this is valid because every postScale here uses the same
        // factor on both axes.
        return values[Matrix.MSCALE_X];
    }

    // Centres the photo at its natural size; the callers then set the scale they want.
    private void resetMatrix() {
        Drawable drawable = getDrawable();
        matrix.reset();
        if (drawable != null) {
            // Half the size difference centres the photo; a drawable larger than the view gets a
            // negative offset.
            matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth()) / 2f,
                    (getHeight() - drawable.getIntrinsicHeight()) / 2f);
        }
        applyMatrix();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // The clamp is on the resulting scale: at 2.5 a factor of 1.5 would give 3.75, which is
        // capped at 3, so postScale gets 1.2.
        float target = Math.max(minimumScale, Math.min(maximumScale, scale * factor));
        matrix.postScale(target / scale, target / scale, focusX, focusY);
        applyMatrix();
    }

    // Moves the photo back so it covers the bounds wherever it can, then shows it.
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            drawableRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            matrix.mapRect(drawableRect);
            RectF bounds = getBounds();
            float dx = 0;
            float dy = 0;
            // A photo narrower than the bounds is centred; a wider one is pushed only far enough
            // to close a gap at one edge. For example, bounds 0 to 500 with the photo at 20 to 820
            // move it by -20.
            if (drawableRect.width() <= bounds.width()) {
                dx = bounds.centerX() - drawableRect.centerX();
            } else if (drawableRect.left > bounds.left) {
                dx = bounds.left - drawableRect.left;
            } else if (drawableRect.right < bounds.right) {
                dx = bounds.right - drawableRect.right;
            }
            if (drawableRect.height() <= bounds.height()) {
                dy = bounds.centerY() - drawableRect.centerY();
            } else if (drawableRect.top > bounds.top) {
                dy = bounds.top - drawableRect.top;
            } else if (drawableRect.bottom < bounds.bottom) {
                dy = bounds.bottom - drawableRect.bottom;
            }
            matrix.postTranslate(dx, dy);
        }
        // Called even with no drawable, so the view always displays the current matrix.
        setImageMatrix(matrix);
    }

    private RectF getBounds() {
        // The listener takes precedence over the provider; the view's own bounds apply only when
        // neither is set.
        if (boundsListener != null) {
            return boundsListener.getImageBounds();
        }
        if (boundsProvider != null) {
            Rect rect = boundsProvider.getImageBounds();
            return new RectF(rect);
        }
        return new RectF(0, 0, getWidth(), getHeight());
    }
}
