/*
 * Holds a context, an identifier, a URI and a map of extras for an action whose type a() reports
 * as OPEN_LINK. b() first passes the context, identifier and extras to the inherited a(...). It
 * then reads the URI's "link" query parameter, parses it into a new Uri and hands that to g.a with
 * the context and identifier.
 */
package com.facebook.ads.internal.a;

import android.content.Context;
import android.net.Uri;

import com.facebook.ads.internal.util.g;

import java.util.Map;

public class d extends a_2 {

    private static final String a_3 = d.class.getSimpleName();

    private final Context b_3;
    private final String c;
    private final Uri d;
    private final Map<String, String> e;

    public d(Context context, String identifier, Uri uri, Map<String, String> extras) {
        this.b_3 = context;
        this.c = identifier;
        this.d = uri;
        this.e = extras;
    }

    @Override
    public com.facebook.ads.internal.util.b.a a() {
        return com.facebook.ads.internal.util.b.a.OPEN_LINK;
    }

    @Override
    public void b() {
        a(b_3, c, this.e);

        Uri intentUri = null;
        // Any exception thrown while reading the parameter, parsing it or calling g.a is caught
        // here, so b() does not throw from this block.
        try {
            intentUri = Uri.parse(d.getQueryParameter("link"));
            g.a(b_3, intentUri, c);
        } catch (Exception e) {
            new StringBuilder("Failed to open link url: ").append(d.toString());
        }
    }

}
