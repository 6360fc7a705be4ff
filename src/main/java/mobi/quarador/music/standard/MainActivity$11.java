package mobi.quarador.music.standard;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import mobi.quarador.music.aggregate.playlist.PlaylistManager;
import mobi.quarador.music.aggregate.playlist.Song;
import mobi.quarador.music.standard.mainView.SlidingDrawLayout;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

final class MainActivity$11 implements Runnable {
    final MainActivity activity;
    final Map extras;

    MainActivity$11(MainActivity mainActivity, Map extras) {
        this.activity = mainActivity;
        this.extras = extras;
    }

    @Override
    public final void run() {
        List songList = PlaylistManager.getExistingInstance().playlist;
        // A missing songid becomes the empty string, so no song matches but the drawer handle is
        // still clicked.
        String songId = this.extras.get("songid") != null ? (String) this.extras.get("songid") : "";
        String TAG5 = MainActivity.TAG5;
        // There is no break, so every song whose fileName equals the id is selected and played in
        // turn.
        for (Song song : (List<Song>) songList) {
            String fileName = song.fileName;
            if (!TextUtils.isEmpty(songId) && songId.equals(fileName)) {
                song.selected = true;
                mobi.quarador.music.aggregate.PlaylistManager.instance.adapter.notifyDataSetChanged();
                PlaylistManager.getExistingInstance().playSong(song);
                AmplitudeUtils.writeDeepLink("open_playlist&songid", songId);
                AmplitudeUtils.resetDeepLinkAndFeedEvents();
            }
        }
        // The drawer handle is clicked whether or not a matching song was found.
        SlidingDrawLayout.handleView.performClick();
    }
}
