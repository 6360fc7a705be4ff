/*
 * Click listener that keeps a fixed group position and, on click, passes the playlist and that
 * position to the static PlaylistAdapter.handleGroupClick, ignoring the clicked view.
 */
package mobi.quarador.music.aggregate.listview;

import android.view.View;

final class SecondGroupClickListener implements View.OnClickListener {
    final PlaylistAdapter adapter;
    final ExpandablePlaylist playlist;
    final int groupPosition;

    SecondGroupClickListener(PlaylistAdapter adapter,
                             ExpandablePlaylist playlist, int groupPosition) {
        this.adapter = adapter;
        this.playlist = playlist;
        this.groupPosition = groupPosition;
    }

    @Override
    public final void onClick(View view) {
        PlaylistAdapter.handleGroupClick(this.playlist, this.groupPosition);
    }
}
