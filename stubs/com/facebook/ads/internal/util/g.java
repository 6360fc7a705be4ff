package com.facebook.ads.internal.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the Audience Network internal link opener under its obfuscated name {@code g}
 * (not served), as the in-tree actions call it: {@code a(Context, Uri, String)} opens the link
 * with the system's viewer.
 */
public final class g {
    private g() {
    }

    public static void a(Context context, Uri uri, String identifier) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
