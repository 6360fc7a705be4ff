package mobi.quarador.music.standard.util.extendobject;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * A span that applies a given Typeface instance where a family name alone cannot be used.
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    /**
     * Constructs a {@link CustomTypefaceSpan} from a family name
     * and {@link Typeface}.
     *
     * @param family The font family for this typeface.  Examples include "monospace".
     * @param typeface The typeface
     */
    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);

        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        applyStyle(ds, this.typeface);
    }

    @Override
    public void updateMeasureState(final TextPaint paint) {
        applyStyle(paint, this.typeface);
    }

    /**
     * Fakes bold or italic when the current style asks for it and the new typeface cannot supply
     * it itself.
     */
    private static void applyStyle(final Paint paint, final Typeface tf) {
        Typeface old = paint.getTypeface();
        int oldStyle = old == null ? 0 : old.getStyle();
        // Holds the style bits present in the old typeface but absent from tf.
        int fake = oldStyle & ~tf.getStyle();

        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }
}
