/*
 * Handles a tap on a song row in the playlist list. The tapped Song is marked selected, the
 * adapter redraws, and playback goes to the playlist repository's playSong. For songs whose
 * content type is "2", it also calls AmplitudeUtils.calcData with "Radio_In_Playlist" and then
 * resetRadioInPlaylist.
 */
package mobi.quarador.music.aggregate;

import android.view.View;
import android.widget.ExpandableListView;

import mobi.quarador.music.aggregate.playlist.Song;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

final class ChildClickHandler implements ExpandableListView.OnChildClickListener {

    final PlaylistManager owner;

    ChildClickHandler(PlaylistManager manager) {
        owner = manager;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Song song = (Song) owner.adapter.getChild(groupPosition, childPosition);
        if (song != null) {
            song.selected = true;
            owner.adapter.notifyDataSetChanged();
            mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance().playSong(song);
            if ("2".equals(song.contentType)) {
                AmplitudeUtils.calcData("Radio_In_Playlist");
                AmplitudeUtils.resetRadioInPlaylist();
            }
        }
        // Returning true consumes the tap, so the list view runs no default child-click handling,
        // even when getChild gave null.
        return true;
    }
}
