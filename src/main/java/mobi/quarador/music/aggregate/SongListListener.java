/*
 * Combines the support library's permission-result callback with callbacks for songs added to and
 * removed from a list.
 */
package mobi.quarador.music.aggregate;

import java.util.List;

public interface SongListListener extends android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback {

    void onSongsAdded(int i, List<String> list);

    void onSongsRemoved(int i, List<String> list);
}
