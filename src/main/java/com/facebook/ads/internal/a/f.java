package com.facebook.ads.internal.a;

import android.content.Context;
import android.net.Uri;

import com.facebook.ads.internal.util.g;

/**
 * Holds a context, an identifier and a URI for an action whose type a() reports as OPEN_LINK.
 * Unlike the variant with extras, b() hands the stored URI unchanged to g.a with the context and
 * identifier.
 */
public class f extends a_2 {

    private static final String a_3 = f.class.getSimpleName();

    private final Context b_3;
    private final String c;
    private final Uri d;

    public f(Context context, String identifier, Uri uri) {
        this.b_3 = context;
        this.c = identifier;
        this.d = uri;
    }

    @Override
    public com.facebook.ads.internal.util.b.a a() {
        return com.facebook.ads.internal.util.b.a.OPEN_LINK;
    }

    @Override
    public void b() {
        // Exceptions from g.a are caught, so b() does not throw from this block.
        try {
            d.toString();
            g.a(b_3, d, c);
        } catch (Exception e) {
            new StringBuilder("Failed to open link url: ").append(d.toString());
        }
    }

}
