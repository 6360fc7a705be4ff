/*
 * Shows its bitmap fitted and centred, then lets the user pinch-zoom and drag it through the image
 * matrix. onMeasure computes the fit scale, centring offsets, content size and pan limits, and
 * resets the zoom to 1. ZoomScaleListener updates zoom and limits during pinches. The touch
 * listener pans within those limits and turns a near-stationary tap into performClick. touchMode
 * is shared by both classes: 0 idle, 1 one-finger drag, 2 multi-touch.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class ZoomableImageView extends ImageView {

    Context context;
    Matrix matrix = new Matrix();
    ScaleGestureDetector scaleDetector;

    /**
     * 0 idle, 1 one-finger drag, 2 multi-touch or pinch; ZoomScaleListener also writes it.
     */
    int touchMode = 0;

    float viewWidth;
    float viewHeight;
    /**
     * Only setImageBitmap sets these, and onMeasure divides by them, so the image must be supplied
     * through setImageBitmap.
     */
    float bitmapWidth;
    float bitmapHeight;
    /**
     * Size of the fitted image in view pixels at zoom 1: the view size minus both centring
     * margins.
     */
    float contentWidth;
    float contentHeight;
    /**
     * Pan limits; translation on each axis is kept between -minTranslate and 0.
     */
    float minTranslateX;
    float minTranslateY;

    /**
     * Centring margin on each side at zoom 1.
     */
    float offsetX;
    float offsetY;

    float minZoom = 1f;
    float maxZoom = 4f;
    float currentZoom = 1f;

    PointF lastPoint = new PointF();

    PointF startPoint = new PointF();

    /**
     * Scratch array for Matrix.getValues, read by both this class and ZoomScaleListener.
     */
    float[] matrixValues;

    public ZoomableImageView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        super.setClickable(true);

        this.context = context;
        this.scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener(this));
        // onMeasure overwrites this with setScale, which resets the whole matrix before the fit is
        // applied.
        this.matrix.setTranslate(1f, 1f);
        this.matrixValues = new float[9];
        this.setImageMatrix(matrix);
        // MATRIX scale type makes the view draw through the image matrix instead of fitting the
        // drawable itself.
        this.setScaleType(ScaleType.MATRIX);

        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The scale detector sees every event first, so a pinch changes the matrix before
                // the pan step below reads it.
                scaleDetector.onTouchEvent(event);
                matrix.getValues(matrixValues);
                float x = matrixValues[Matrix.MTRANS_X];
                float y = matrixValues[Matrix.MTRANS_Y];
                PointF currentPoint = new PointF(event.getX(), event.getY());

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastPoint.set(event.getX(), event.getY());
                        startPoint.set(lastPoint);
                        touchMode = 1;
                        break;
                    case MotionEvent.ACTION_UP:
                        touchMode = 0;
                        int xDiff = (int) Math.abs(currentPoint.x - startPoint.x);
                        int yDiff = (int) Math.abs(currentPoint.y - startPoint.y);
                        // Movement under 3 pixels on both axes between down and up counts as a
                        // tap, e.g. a 2 px drift still clicks and a 3 px drift does not.
                        if (xDiff < 3 && yDiff < 3) {
                            performClick();
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        lastPoint.set(event.getX(), event.getY());
                        startPoint.set(lastPoint);
                        touchMode = 2;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // && binds tighter than ||, so panning always works in multi-touch mode
                        // but in one-finger mode only when zoomed beyond minZoom.
                        if (touchMode == 2 || touchMode == 1 && currentZoom > minZoom) {
                            float deltaX = currentPoint.x - lastPoint.x;
                            float deltaY = currentPoint.y - lastPoint.y;
                            float scaleWidth = Math.round(contentWidth * currentZoom);
                            float scaleHeight = Math.round(contentHeight * currentZoom);

                            // Zoomed content narrower than the view drops horizontal movement and
                            // clamps only y; content shorter than the view drops vertical movement
                            // and clamps only x.
                            if (scaleWidth < viewWidth) {
                                deltaX = 0;
                                if (y + deltaY > 0) {
                                    // The delta is clamped so y + deltaY stays in
                                    // -minTranslateY..0, e.g. y = -50 with deltaY = 80 becomes 50,
                                    // landing at 0.
                                    deltaY = -y;
                                } else if (y + deltaY < -minTranslateY) {
                                    deltaY = -(y + minTranslateY);
                                }
                            } else if (scaleHeight < viewHeight) {
                                deltaY = 0;
                                if (x + deltaX > 0) {
                                    deltaX = -x;
                                } else if (x + deltaX < -minTranslateX) {
                                    deltaX = -(x + minTranslateX);
                                }
                            } else {
                                if (x + deltaX > 0) {
                                    deltaX = -x;
                                } else if (x + deltaX < -minTranslateX) {
                                    deltaX = -(x + minTranslateX);
                                }

                                if (y + deltaY > 0) {
                                    deltaY = -y;
                                } else if (y + deltaY < -minTranslateY) {
                                    deltaY = -(y + minTranslateY);
                                }
                            }
                            matrix.postTranslate(deltaX, deltaY);
                            // Updated only after a pan step, so the next delta is measured from
                            // this event.
                            lastPoint.set(currentPoint.x, currentPoint.y);
                        }
                        break;
                }
                // The matrix is pushed on every event, which also applies changes the scale
                // listener made.
                setImageMatrix(matrix);
                invalidate();
                return true;
            }

        });
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
    }

    /**
     * Takes effect on the next pinch step, where the zoom is clamped to it.
     */
    public void setMaxZoom(float x) {
        maxZoom = x;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // The fit scale keeps the whole bitmap visible, e.g. a 1000x800 view and a 500x500 bitmap
        // give min(2, 1.6) = 1.6.
        float scale = Math.min(viewWidth / bitmapWidth, viewHeight / bitmapHeight);

        matrix.setScale(scale, scale);
        setImageMatrix(matrix);

        // Every measurement discards the user's zoom and pan, since setScale has reset the matrix.
        currentZoom = 1f;

        // In the example above the image is 800x800, so offsetX = (1000 - 800) / 2 = 100 and
        // offsetY = 0.
        offsetY = viewHeight - bitmapHeight * scale;
        offsetX = viewWidth - bitmapWidth * scale;
        offsetY /= 2;
        offsetX /= 2;
        matrix.postTranslate(offsetX, offsetY);
        // In the same example the content is 800x800 at zoom 1.
        contentWidth = viewWidth - offsetX * 2;
        contentHeight = viewHeight - offsetY * 2;
        minTranslateX = viewWidth * currentZoom - viewWidth - offsetX * 2 * currentZoom;
        minTranslateY = viewHeight * currentZoom - viewHeight - offsetY * 2 * currentZoom;

        setImageMatrix(matrix);
    }

}
