/*
 * Applies a font loaded from app assets to a TextView. applyCustomFont reads the font name from
 * the CustomFont styleable and the android textStyle attribute from the view's XML attributes. It
 * then hands both to applyTypeface, which fetches the Typeface through TypefaceCache and sets it
 * only when loading succeeded.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import quarador.android.a090manika.R;

public final class FontHelper {

    public static void applyCustomFont(final TextView customFontTextView, final Context context, final AttributeSet attrs) {

        // Stays NORMAL when attrs is null or carries no textStyle value.
        int tStyle = Typeface.NORMAL;

        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomFont);
        final String fontFamily = array.getString(R.styleable.CustomFont_fontFamily);

        if (attrs != null) {
            String textStyleString = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textStyle");
            if (!TextUtils.isEmpty(textStyleString)) {
                // Integer.decode accepts decimal or 0x-prefixed hex text, e.g. "0x1" gives 1;
                // non-numeric text throws NumberFormatException.
                tStyle = Integer.decode(textStyleString);
            }
        }

        applyTypeface(customFontTextView, fontFamily, tStyle, context);
        // Recycled only after the font name has been read out of the array.
        array.recycle();
    }

    public static void applyTypeface(final TextView textView, final String fontFamily, final int tStyle, final Context context) {

        Typeface tf = null;

        // A missing font name or view leaves the current typeface unchanged.
        if (fontFamily == null || textView == null)
            return;

        tf = TypefaceCache.getTypeface(fontFamily, context);

        if (tf != null) {
            textView.setTypeface(tf, tStyle);
        }
    }
}
