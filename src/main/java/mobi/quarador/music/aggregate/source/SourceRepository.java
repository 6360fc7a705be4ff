/*
 * Shared mutable store reached through the volatile static instance, holding a context, two item
 * lists, a loaded flag and songs, which starts as null.
 */
package mobi.quarador.music.aggregate.source;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.aggregate.playlist.Song;

public final class SourceRepository {
    public static volatile SourceRepository instance;
    public Context context;
    public List<PlaylistItem> items = new ArrayList<>();
    public boolean loaded;
    public List<PlaylistItem> pendingItems = new ArrayList<>();
    public List<Song> songs;
}
