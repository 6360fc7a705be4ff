/*
 * Checks that AlbumContentProvider, created under the authority quarador.android.a090manika,
 * serves a row inserted through AlbumDatabase to any ContentResolver query on its album_table
 * path. The song name and id columns must come back intact, and a path it does not serve must
 * return null.
 */
package mobi.quarador.music.aggregate.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlbumContentProviderTest {

    @Test
    public void sharesStoredSongsWithOtherApps() {
        AlbumContentProvider provider = Robolectric.buildContentProvider(AlbumContentProvider.class)
                .create("quarador.android.a090manika").get();
        AlbumDatabase db = new AlbumDatabase(RuntimeEnvironment.getApplication());
        db.open();
        // Song id 7 is read back below from album_song_id, and the name from album_song_name; the
        // other arguments are not checked.
        db.insertSong("Album", "Song one", "/music/one.mp3", 7, 3);

        Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://quarador.android.a090manika/album_table"), null, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Song one", c.getString(c.getColumnIndex("album_song_name")));
        assertEquals(7, c.getInt(c.getColumnIndex("album_song_id")));
        c.close();

        // An unmatched path yields null from the provider itself rather than an empty cursor.
        assertNull(provider.query(Uri.parse("content://quarador.android.a090manika/other"), null, null, null, null));
    }
}
