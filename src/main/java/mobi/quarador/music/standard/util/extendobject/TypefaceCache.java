/*
 * Loads asset fonts by file name and keeps each successfully loaded Typeface in a static
 * Hashtable, so later requests for the same name reuse it. A failed load returns null and is not
 * cached, so the next request tries again.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public final class TypefaceCache {

    /**
     * Shared by the whole process; Hashtable synchronizes each get and put.
     */
    private static Hashtable<String, Typeface> typefaces = new Hashtable<String, Typeface>();

    public static Typeface getTypeface(String fontName, Context context) {
        Typeface typeface = typefaces.get(fontName);

        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            } catch (Exception e) {
                return null;
            }

            typefaces.put(fontName, typeface);
        }

        return typeface;
    }

}
