package com.google.android.exoplayer.b.a;

import android.content.Context;
import android.net.Uri;

import java.util.Collections;

/**
 * Stand-in for the ExoPlayer r1 demo's ExtractorRendererBuilder under its obfuscated name: it
 * holds the stream and hands it to the player's MediaPlayer when a(player) (buildRenderers) runs.
 */
public class e {

    private final Context context;
    private final String userAgent;
    private final Uri uri;

    public e(Context context, String userAgent, Uri uri) {
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
    }

    /** buildRenderers: opens the stream, sending the user agent, and tells the player it is built. */
    public void a(a_2 player) {
        // No extractor, allocator or bandwidth meter is built here, as ExoPlayer's builder does;
        // MediaPlayer opens the stream itself.
        player.b.prepare(context, uri, Collections.singletonMap("User-Agent", userAgent));
        player.onRenderersBuilt();
    }
}
