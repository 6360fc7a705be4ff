/*
 * Circular progress view that paints a filled disc on a larger background disc and, while progress
 * is positive, a ring arc whose sweep is progress divided by totalProgress. All sizes and colors
 * come from the CustomProgress styleable, so the view has only the two-argument constructor and is
 * meant to be inflated from XML. setProgress stores the value and requests a redraw; onDraw
 * recomputes the center from the current size on every pass, so the graphic stays centered after a
 * resize.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import quarador.android.a090manika.R;

public class CustomProgress extends View {

    private float radius;
    /**
     * Radius of the arc's stroke center line, set once in the constructor from radius and
     * strokeWidth.
     */
    private float arcRadius;
    private float strokeWidth;
    private int frontColor;
    private int backColor;
    private int totalProgress;
    private int bgColor;

    private float textWidth;
    private float textHeight;

    private int centerX;
    private int centerY;

    private Paint frontPaint;
    private Paint strokePaint;

    private int progress;
    private int textColor;
    private Paint textPaint;
    private Paint bgPaint;

    public CustomProgress(Context context, final AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme()
                              .obtainStyledAttributes(attrs, R.styleable.CustomProgress,
                                                      0, 0);

        // The defaults are in pixels.
        this.radius = a.getDimension(R.styleable.CustomProgress_radius, 300);
        this.strokeWidth = a.getDimension(R.styleable.CustomProgress_ringStrokeWidth, 20);
        this.frontColor = a.getColor(R.styleable.CustomProgress_frontColor, 0xff0000ff);
        this.backColor = a.getColor(R.styleable.CustomProgress_backColor, 0xffff0000);
        this.totalProgress = a.getInt(R.styleable.CustomProgress_totalProgress, 100);
        this.textColor = a.getColor(R.styleable.CustomProgress_textColor, 0xffffffff);
        this.bgColor = a.getColor(R.styleable.CustomProgress_bgColor, 0xffffffff);

        a.recycle();

        // The stroke is centered on its path, so this puts the ring just outside the disc: radius
        // 300 and stroke 20 give an arc at 310 whose stroke spans 300 to 320.
        this.arcRadius = this.radius + this.strokeWidth / 2;

        this.frontPaint = new Paint();
        this.frontPaint.setAntiAlias(true);
        this.frontPaint.setColor(this.frontColor);
        this.frontPaint.setStrokeCap(Paint.Cap.ROUND);
        this.frontPaint.setStyle(Paint.Style.FILL);

        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setColor(this.backColor);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(this.strokeWidth);

        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setColor(this.textColor);
        // Text size is half the disc radius, so the default radius of 300 gives 150.
        this.textPaint.setTextSize(this.radius / 2);

        this.bgPaint = new Paint();
        this.bgPaint.setColor(this.bgColor);
        this.bgPaint.setAntiAlias(true);
        this.bgPaint.setStyle(Paint.Style.FILL);

        Paint.FontMetrics fm = this.textPaint.getFontMetrics();
        this.textHeight = (int) Math.ceil(fm.descent - fm.ascent);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        this.centerX = getWidth() / 2;
        this.centerY = getHeight() / 2;

        // The background disc reaches radius + strokeWidth, the ring's outer edge, so with the
        // defaults it spans 320 and fills exactly behind the ring.
        canvas.drawCircle(this.centerX, this.centerY, this.radius + this.strokeWidth,
                          this.bgPaint);

        canvas.drawCircle(this.centerX, this.centerY, this.radius, this.frontPaint);

        // Zero or negative progress draws no arc, leaving only the two discs.
        if (this.progress > 0) {
            RectF oval = new RectF();
            oval.left = (this.centerX - this.arcRadius);
            oval.top = (this.centerY - this.arcRadius);
            oval.right = this.arcRadius * 2 + (this.centerX - this.arcRadius);
            oval.bottom = this.arcRadius * 2 + (this.centerY - this.arcRadius);

            float percent = ((float) (this.progress) / this.totalProgress);
            // Starts at -90 degrees, which is 12 o'clock, and sweeps clockwise; progress 25 of 100
            // gives a 90-degree quarter ring. totalProgress must be positive for the division to
            // give a finite sweep.
            canvas.drawArc(oval, -90, 360 * percent, false, this.strokePaint);

            // The int cast truncates, so 1 of 3 shows 33%.
            String percentStr = (int) (this.progress * 1.0f / this.totalProgress *
                                       100) + "%";
            this.textWidth = this.textPaint.measureText(percentStr, 0, percentStr.length());
        }
    }

    public void setProgress(final int progress) {
        this.progress = progress;
        // postInvalidate lets this setter be called from a thread other than the UI thread.
        postInvalidate();
    }

    public void setmTotalProgress(final int mTotalProgress) {
        // No redraw is requested here, so a new total shows on the next draw, for example after
        // the next setProgress.
        this.totalProgress = mTotalProgress;
    }
}
