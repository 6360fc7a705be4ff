/*
 * Click listener that captures a group position at creation and, on click, passes the playlist
 * view and that position to the static PlaylistAdapter.handleGroupClick.
 */
package mobi.quarador.music.aggregate.listview;

import android.view.View;

final class GroupClickListener implements View.OnClickListener {
    final PlaylistAdapter adapter;
    final ExpandablePlaylist playlist;
    final int groupPosition;

    GroupClickListener(PlaylistAdapter adapter,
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
