/*
 * Drives the main screen's playlist drawer under Robolectric and checks which song plays, which
 * songs are ticked and what reaches the saved playlist. Songs are stored through a PlayerRig,
 * MainActivity is built, and rig.deliver() is called after each action before state is read. State
 * is read from two classes that share the simple name PlaylistManager: the drawer's static
 * instance, and the playlist model from getExistingInstance(), which is why the model class is
 * always written with its full package. A new rig is made before each test and closed after it, so
 * no two tests share one.
 */
package mobi.quarador.music.aggregate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import mobi.quarador.music.aggregate.playlist.Song;
import mobi.quarador.music.standard.FanFeedUploadActivityTest;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.mainView.PlayPanelLayout;
import mobi.quarador.music.standard.service.PlayerRig;
import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
public class PlaylistManagerTest {
    /**
     * Made anew in setUp and closed in tearDown; the tests store songs through it, read the
     * playing song from it and call deliver() on it after each step.
     */
    private PlayerRig rig;

    @Before
    public void setUp() {
        rig = new PlayerRig();
    }

    @After
    public void tearDown() {
        // Runs after every test, a failing one included, since JUnit always calls @After methods.
        rig.close();
    }

    @Test
    public void drawerPlaysTheTappedSongAndKeepsUntickedSongsOutOfPlay() throws Exception {
        rig.storeSongs("One", "Two", "Three");
        // setup() takes the activity through create, start and resume, so the drawer and its list
        // exist once this returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        rig.deliver();
        PlaylistManager drawer = PlaylistManager.instance;
        // This list is kept and read again after later clicks, so the assertions rely on the model
        // changing this same list rather than replacing it.
        List<Song> songs = mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance().playlist;

        main.findViewById(R.id.btnPlaylist).performClick();
        // Advances the main looper by a second so work the click posted with a delay has run
        // before isOpened is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(MainActivity.slidingDrawer.isOpened());

        // group 0 holds the artist's songs: One, Two, Three at flat positions 1 to 3
        drawer.listView.performItemClick(null, 2, 0);
        rig.deliver();
        // The path is matched only by its end: the song's file name plus the suffix the stored
        // songs carry.
        assertTrue(rig.playing().getPath().endsWith("Two.mp3_2"));
        // Playlist index is flat position minus one for the group header: flat position 2 gives
        // index 1, which is Two.
        assertTrue(songs.get(1).highlighted);

        // Child 2 of group 0 is Three; tapping its select area unticks it, which
        // songs.get(2).selected then shows.
        drawer.adapter.getChildView(0, 2, false, null, drawer.listView).findViewById(R.id.child_select_layout).performClick();
        assertFalse(songs.get(2).selected);
        // With Two playing and Three unticked, forward skips Three and wraps round to One.
        PlayPanelLayout.forwardButton.performClick();
        rig.deliver();
        assertTrue(rig.playing().getPath().endsWith("One.mp3_1"));

        // closing the drawer saves the playlist, the unticked song included
        main.findViewById(R.id.btnPlaylist).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        rig.deliver();
        // Polls up to 50 times at 100 ms, about five seconds, while playlistChanged is still true;
        // if the save is still pending, the query below finds no row and the test fails.
        for (int i = 0; i < 50 && mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance().playlistChanged; i++) {
            Thread.sleep(100);
        }
        // A second, read-only connection reads the file at serverAddDbPath, so the test sees only
        // what the save wrote to it.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance().serverAddDbPath, null, SQLiteDatabase.OPEN_READONLY);
        Cursor row = db.rawQuery("select playlist_select from playlist_server_add_table where playlist_song = ?", new String[]{"Three"});
        assertTrue(row.moveToFirst());
        // 0 in playlist_select means the save recorded Three as unticked.
        assertEquals(0, row.getInt(0));
        row.close();
        db.close();
    }

    @Test
    public void nextWithNoTickedSongReturnsAndKeepsTheCurrentSong() {
        // a fresh install: the playlist holds only the unticked My Music entry
        Robolectric.buildActivity(MainActivity.class).setup();
        rig.deliver();
        mobi.quarador.music.aggregate.playlist.PlaylistManager playlist = mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance();
        // Index 0 is the My Music entry, and it is unticked, so no song in the list is ticked.
        assertFalse(playlist.playlist.get(0).selected);
        // Taken before forward is pressed so it can be compared with the song current afterwards.
        Song current = playlist.playlist.get(playlist.currentSongIndex);

        PlayPanelLayout.forwardButton.performClick();
        rig.deliver();
        assertEquals(current, playlist.playlist.get(playlist.currentSongIndex));
    }

    @Test
    public void songsOnTheDeviceJoinThePlaylistUnderMyMusic() {
        // Registers MusicLibrary under the MediaStore authority, so every query the app sends to
        // MediaStore is answered from its audio table.
        Robolectric.setupContentProvider(MusicLibrary.class, MediaStore.AUTHORITY);
        // Granted before setup so the permission is already held when the activity starts.
        shadowOf(rig.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MainActivity.class).setup();
        rig.deliver();
        boolean found = false;
        for (Song song : mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance().playlist) {
            // The |= keeps found true once any song named Rain under the My Music title has been
            // seen.
            found |= "Rain".equals(song.song) && "My Music".equals(song.title);
        }
        assertTrue(found);
    }

    /** The device's music library as MediaStore serves it: a table that each query selects its columns from. */
    public static class MusicLibrary extends FanFeedUploadActivityTest.EmptyMediaStore {
        /**
         * In-memory database made in onCreate and read by query.
         */
        private SQLiteDatabase db;

        @Override public boolean onCreate() {
            // A null path gives an in-memory database that is lost when it is closed.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table audio (_id integer primary key, artist text, title text, _data text, _display_name text, duration integer, is_music integer)");
            ContentValues song = new ContentValues();
            song.put("artist", "Another Band");
            song.put("title", "Rain");
            song.put("_data", "/sdcard/Music/rain.mp3");
            song.put("_display_name", "rain.mp3");
            // MediaStore gives duration in milliseconds, so 180000 is three minutes.
            song.put("duration", 180000);
            song.put("is_music", 1);
            db.insert("audio", null, song);
            return true;
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri is ignored, so every MediaStore uri reaches this one table; a projection
            // naming a column not created above makes the query throw.
            return db.query("audio", projection, selection, args, null, null, order);
        }
    }

    @Test
    public void longPressRemovesASongTheUserAdded() throws Exception {
        rig.storeSongs("One");
        ContentValues added = new ContentValues();
        added.put("playlist_package", "MyMusic");
        added.put("playlist_title", "Type_SoundCloud");
        added.put("playlist_song", "Alpha");
        added.put("playlist_song_uri", "https://soundcloud.com/artist/alpha");
        // Inserted before the activity is built so the user-added row is already in the table when
        // the playlist is loaded at start.
        mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance().userAddDb.insert("playlist_user_add_table", null, added);
        Robolectric.buildActivity(MainActivity.class).setup();
        PlaylistManager drawer = PlaylistManager.instance;
        List<Song> songs = mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance().playlist;
        // One from the rig sits at index 0, so the user-added Alpha follows at index 1.
        assertEquals("Alpha", songs.get(1).song);

        // group 1 holds My Music: Alpha at flat position 3 once it is open
        drawer.listView.expandGroup(1);
        // The listener is called directly with flat position 3 and its adapter id: group 0's
        // header is at 0, One at 1, group 1's header at 2 and Alpha at 3.
        drawer.listView.getOnItemLongClickListener().onItemLongClick(drawer.listView, null, 3, drawer.listView.getAdapter().getItemId(3));
        // Confirms the removal by pressing the dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Two entries remain, One and the My Music entry, so only Alpha was removed.
        assertEquals(2, songs.size());
        assertEquals("My Music", songs.get(1).title);
        // Group 1 now has one child, so the drawer's adapter dropped Alpha as well.
        assertEquals(1, drawer.adapter.getChildrenCount(1));
    }
}
