/*
 * Plain holder with one public field and no logic; the queue is null until it is assigned.
 */
package mobi.quarador.music.standard.streaming;

import com.android.volley.RequestQueue;

/**
 * Holds the request queue of the SoundCloud link lookups, so pending lookups can be cancelled by
 * their tag.
 */
public final class SoundCloudLinkResolver {
    public RequestQueue requestQueue;
}
