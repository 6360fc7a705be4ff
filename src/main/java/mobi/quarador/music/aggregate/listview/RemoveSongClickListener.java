/*
 * Dialog listener that, when clicked, deletes its captured song from the adapter's list and
 * refreshes playlist state.
 */
package mobi.quarador.music.aggregate.listview;

import android.content.DialogInterface;

import mobi.quarador.music.aggregate.playlist.PlaylistManager;
import mobi.quarador.music.aggregate.playlist.Song;

public final class RemoveSongClickListener implements DialogInterface.OnClickListener {
    final PlaylistAdapter adapter;
    final Song song;

    public RemoveSongClickListener(PlaylistAdapter adapter, Song song) {
        this.adapter = adapter;
        this.song = song;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Song does not override equals, so remove matches only this exact instance; if it is
        // absent nothing is removed, but the flagging and refresh below still run.
        this.adapter.songs.remove(this.song);
        this.adapter.setSongs(this.adapter.songs);
        PlaylistManager.getExistingInstance().playlistChanged = true;
        this.adapter.notifyDataSetChanged();
        PlaylistManager.getExistingInstance().restoreLastSongIndex();
    }
}
