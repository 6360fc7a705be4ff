/*
 * Click listener that flips one group of an expandable playlist between expanded and collapsed.
 */
package mobi.quarador.music.aggregate.listview;

import android.view.View;

final class GroupToggleClickListener implements View.OnClickListener {
    final PlaylistAdapter adapter;
    final ExpandablePlaylist playlist;
    final int groupPosition;

    GroupToggleClickListener(PlaylistAdapter adapter,
                             ExpandablePlaylist playlist,
                             int position) {
        this.adapter = adapter;
        this.playlist = playlist;
        this.groupPosition = position;
    }

    @Override
    public final void onClick(View view) {
        // An open group is collapsed and the method returns early, so the expand below runs only
        // for a closed group; the position is fixed at construction and must still match a current
        // group.
        if (this.playlist.isGroupExpanded(this.groupPosition)) {
            this.playlist.collapseGroup(this.groupPosition);
            return;
        }
        this.playlist.expandGroup(this.groupPosition);
    }
}
