/*
 * Public static instance and context fields with no logic; both stay null until something assigns
 * them.
 */
package mobi.quarador.music.standard.streaming;

import android.content.Context;

/**
 * Process-wide SoundCloud holder; the application sets the instance and its context at start-up.
 */
public final class SoundCloudIdFetcher {
    public static SoundCloudIdFetcher instance;
    public Context context;
}
