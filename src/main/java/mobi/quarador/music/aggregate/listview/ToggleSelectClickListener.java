/*
 * Click listener that flips its captured song's selected flag, marks the shared playlist as
 * changed and asks the adapter to redraw so the new selection shows.
 */
package mobi.quarador.music.aggregate.listview;

import android.view.View;

import mobi.quarador.music.aggregate.playlist.PlaylistManager;
import mobi.quarador.music.aggregate.playlist.Song;

final class ToggleSelectClickListener implements View.OnClickListener {
    final PlaylistAdapter adapter;
    final Song song;

    ToggleSelectClickListener(PlaylistAdapter adapter, Song song) {
        this.adapter = adapter;
        this.song = song;
    }

    @Override
    public final void onClick(View view) {
        song.selected = !song.selected;
        PlaylistManager.getExistingInstance().playlistChanged = true;
        adapter.notifyDataSetChanged();
    }
}
