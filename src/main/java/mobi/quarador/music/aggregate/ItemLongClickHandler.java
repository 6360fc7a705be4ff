/*
 * Reacts to a long press on a song row in the playlist list. It turns the flat position into group
 * and child indices and fetches that Song from the owner's adapter. A song that is not highlighted
 * and whose title starts with "Type_" gets a confirm dialog, whose positive button runs a
 * RemoveSongClickListener. A song with content type "3" becomes the repository's current song and
 * is started through MusicService, and a SpotifyDialog with optionCount 0 is posted on the default
 * EventBus.
 */
package mobi.quarador.music.aggregate;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import quarador.android.a090manika.R;

import mobi.quarador.music.aggregate.listview.PlaylistAdapter;
import mobi.quarador.music.aggregate.listview.NoOpClickListener;
import mobi.quarador.music.aggregate.listview.RemoveSongClickListener;
import mobi.quarador.music.aggregate.playlist.Song;
import mobi.quarador.music.standard.service.MusicService;
import mobi.quarador.music.standard.util.ActionNames;
import mobi.quarador.music.standard.util.event.SpotifyDialog;

import org.greenrobot.eventbus.EventBus;

final class ItemLongClickHandler implements AdapterView.OnItemLongClickListener {

    final PlaylistManager owner;

    ItemLongClickHandler(PlaylistManager manager) {
        owner = manager;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        // Packed type 1 is a child row in the ExpandableListView encoding, so long presses on
        // group headers skip straight to the true return.
        if (ExpandableListView.getPackedPositionType(id) == 1) {
            long pos = ((ExpandableListView) parent).getExpandableListPosition(position);
            int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
            int childPosition = ExpandableListView.getPackedPositionChild(pos);
            Song song = (Song) owner.adapter.getChild(groupPosition, childPosition);
            if (song != null) {
                if (!song.highlighted && song.title.startsWith("Type_")) {
                    PlaylistAdapter adapter = owner.adapter;
                    String deleteItemMsg = String.format(adapter.context.getResources().getString(R.string.playlist_item_delete_message), song.song);
                    new AlertDialog.Builder(adapter.context).setTitle(R.string.playlist_item_delete_title).setMessage(deleteItemMsg).setPositiveButton(17039379, new RemoveSongClickListener(adapter, song)).setNegativeButton(17039369, new NoOpClickListener(adapter)).show();
                }
                if ("3".equals(song.contentType)) {
                    mobi.quarador.music.aggregate.playlist.PlaylistManager repository = mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance();
                    repository.currentSongIndex = repository.playlist.indexOf(song);
                    // indexOf gives -1 when the song is not in the repository playlist. The index
                    // is then clamped to 0, and nothing is started or posted.
                    if (repository.currentSongIndex < 0) {
                        repository.currentSongIndex = 0;
                    } else {
                        repository.setLastSong(song);
                        Intent msgIntent = new Intent(repository.context, MusicService.class);
                        msgIntent.setAction(ActionNames.ASSIGNED_PLAY);
                        repository.context.startService(msgIntent);
                        SpotifyDialog dialog = new SpotifyDialog();
                        dialog.optionCount = 0;
                        EventBus.getDefault().post(dialog);
                    }
                }
            }
        }
        // True marks the long press as consumed in every case, including group rows and null
        // songs.
        return true;
    }
}
