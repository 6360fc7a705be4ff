/*
 * Checks the done action of the playlist search results screen against a real playlist set up by
 * PlayerRig. The test seeds SourceRepository's shared instance by hand: two pending SoundCloud
 * results and one result matching a listed song. It then clicks one child in each group of the
 * screen's expandable adapter and presses done. It checks that the chosen results were appended to
 * PlaylistManager's list, that the pending items were cleared, and that the added-to-playlist
 * toast shows.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import mobi.quarador.music.aggregate.playlist.PlaylistManager;
import mobi.quarador.music.aggregate.playlist.Song;
import mobi.quarador.music.aggregate.source.PlaylistItem;
import mobi.quarador.music.aggregate.source.SourceRepository;
import mobi.quarador.music.aggregate.source.SourceType;
import mobi.quarador.music.standard.service.PlayerRig;
import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
public class PlaylistSearchResultActivityTest {
    /**
     * Built in setUp and closed in tearDown, so each test runs on its own rig.
     */
    private PlayerRig rig;

    @Before
    public void setUp() {
        rig = new PlayerRig();
    }

    @After
    public void tearDown() {
        rig.close();
    }

    private static PlaylistItem soundCloud(String name) {
        // subtitle is set to the literal text "null", not to a null reference.
        PlaylistItem item = new PlaylistItem(SourceType.TYPE_SOUNDCLOUD, "SoundCloud", name, "https://soundcloud.com/artist/" + name);
        item.subtitle = "null";
        return item;
    }

    @Test
    public void doneAddsTheChosenResultsAndKeepsTheChosenPlaylistSongs() throws Exception {
        // Two stored songs and a started main screen give the playlist manager an instance whose
        // list begins as One, Two.
        rig.storeSongs("One", "Two");
        Robolectric.buildActivity(MainActivity.class).setup();
        List<Song> playlist = PlaylistManager.getExistingInstance().playlist;
        // what the search found: two new songs, and "Two" among the songs already listed
        SourceRepository found = SourceRepository.instance;
        // The repository is pointed at the manager's own list object, so whatever the screen adds
        // shows up in playlist.
        found.songs = playlist;
        found.pendingItems.add(soundCloud("Alpha"));
        found.pendingItems.add(soundCloud("Beta"));
        PlaylistItem two = new PlaylistItem(SourceType.TYPE_MY_MUSIC, "My Music", "Two", playlist.get(1).songUri);
        // This result reuses Two's uri and takes order 1, which is Two's index in the list.
        two.order = 1;
        found.items.add(two);

        PlaylistSearchResultActivity search = Robolectric.buildActivity(PlaylistSearchResultActivity.class).setup().get();
        // The child views come straight from the adapter, and their click targets are pressed
        // without any layout. Child 1 of group 0 and child 0 of group 1 are chosen.
        search.adapter.getChildView(0, 1, false, null, search.expandableList).findViewById(R.id.playlist_search_child_layout).performClick();
        search.adapter.getChildView(1, 0, true, null, search.expandableList).findViewById(R.id.playlist_search_child_layout).performClick();
        // The main looper is drained so that work posted by the clicks finishes before done.
        ShadowLooper.idleMainLooper();
        search.findViewById(R.id.tvDone).performClick();

        assertTrue(search.isFinishing());
        // Four entries are now listed: One and Two plus two appended. Alpha comes first, titled
        // Type_SoundCloud, and the entry after it carries the My Music title.
        assertEquals(4, playlist.size());
        assertEquals("Alpha", playlist.get(2).song);
        assertEquals("Type_SoundCloud", playlist.get(2).title);
        assertEquals("My Music", playlist.get(3).title);
        // The listed song Two ends up not selected.
        assertFalse(playlist.get(1).selected);
        assertTrue(found.pendingItems.isEmpty());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals(search.getString(R.string.added_to_playlist), toast.getText().toString());
    }
}
