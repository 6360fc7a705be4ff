package mobi.quarador.music.standard;

import android.util.Log;

import mobi.quarador.music.aggregate.PlaylistManager;
import mobi.quarador.music.aggregate.playlist.Song;
import mobi.quarador.music.standard.mainView.SlidingDrawLayout;

// Referenced classes of package mobi.quarador.music.standard:
//            MainActivity

final class MainActivity$9 implements Runnable {

    final MainActivity activity;

    MainActivity$9(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void run() {
        try {
            // Uses the first child of group 1 to decide whether group 1 stays expanded. A missing
            // group or a non-Song child throws and is only logged.
            Song song = (Song) PlaylistManager.instance.adapter.getChild(1, 0);
            if (song != null) {
                SlidingDrawLayout.playlistView.expandGroup(1);
                // Only MyMusic songs keep group 1 open, scrolled to the top. Any other source
                // collapses it again.
                if ("MyMusic".equals(song.packageName)) {
                    SlidingDrawLayout.playlistView.setSelection(0);
                } else {
                    SlidingDrawLayout.playlistView.collapseGroup(1);
                }
            }
        } catch (Exception exception) {
            Log.e(MainActivity.TAG5, (new StringBuilder()).append("Exception - ex: ").append(exception).toString());
        }
    }
}
