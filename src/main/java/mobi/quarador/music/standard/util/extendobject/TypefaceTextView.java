/*
 * TextView that applies a font through FontHelper and can size its text and padding in proportion
 * to the application's screenWidth. Every constructor calls applyAttributes unless the view is in
 * the layout editor, so the editor preview keeps the default font and size. Ratios come from the
 * viewTemplate styleable; the text size in pixels is screenWidth times the text ratio, and each
 * padding side is screenWidth times its own ratio.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.application.SysApplication;

public class TypefaceTextView extends TextView {
    private int baseSize;
    private float textSizeRatio;

    private float paddingLeft;
    private float paddingTop;
    private float paddingRight;
    private float paddingBottom;

    public TypefaceTextView(final Context context) {
        super(context);

        if (!isInEditMode()) {
            applyAttributes(context, null);
        }
    }

    public TypefaceTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            applyAttributes(context, attrs);
        }
    }

    public TypefaceTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (!isInEditMode()) {
            applyAttributes(context, attrs);
        }
    }

    private void applyAttributes(final Context context, final AttributeSet attrs) {
        int style = Typeface.NORMAL;

        if (attrs != null) {
            String textStyle = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textStyle");
            if (!TextUtils.isEmpty(textStyle)) {
                // The raw attribute text is decoded as decimal or 0x-prefixed hex, so "0x1" gives
                // 1, Typeface.BOLD; text in neither form throws NumberFormatException.
                style = Integer.decode(textStyle);
            }
        }

        // The font name comes from the font_type string resource and is applied before any size
        // change.
        FontHelper.applyTypeface(this, context.getString(R.string.font_type), style, context);

        // The ratios are read from the layout first; a view without a text size ratio keeps its
        // own size and padding.
        TypedArray font_layout = context.obtainStyledAttributes(attrs, R.styleable.viewTemplate);
        this.textSizeRatio = font_layout.getFloat(R.styleable.viewTemplate_textSizeRatio, 0);
        this.paddingLeft = font_layout.getFloat(R.styleable.viewTemplate_paddingLeftRatio, 0);
        this.paddingTop = font_layout.getFloat(R.styleable.viewTemplate_paddingTopRatio, 0);
        this.paddingRight = font_layout.getFloat(R.styleable.viewTemplate_paddingRightRatio, 0);
        this.paddingBottom = font_layout.getFloat(R.styleable.viewTemplate_paddingBottomRatio, 0);
        if (this.textSizeRatio > 0) {
            this.baseSize = SysApplication.getInstance().screenWidth;

            // Sizes are in pixels: a screenWidth of 1080 and a ratio of 0.05 give 54 px text.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.baseSize * this.textSizeRatio);

            // Padding
            if (this.paddingLeft > 0 || this.paddingTop > 0 || this.paddingRight > 0 || this.paddingBottom > 0) {
                // Once any side has a positive ratio, all four sides are replaced, so sides with a
                // zero ratio get padding 0; each value is truncated, so 1080 times 0.03 gives 32.
                setPadding((int) ((float) this.baseSize * this.paddingLeft),
                           (int) ((float) this.baseSize * this.paddingTop),
                           (int) ((float) this.baseSize * this.paddingRight),
                           (int) ((float) this.baseSize * this.paddingBottom));
            }
        }
        font_layout.recycle();
    }
}
