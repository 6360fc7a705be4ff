/*
 * Handles a sync-now click: dismisses its dialog, opens the main sliding drawer and scrolls the
 * playlist to the top. With a network it deletes the song and lyric files of songs from the app's
 * own package and starts a manual server fetch; without one it shows a no-internet toast.
 * Analytics events are written on both paths.
 */
package mobi.quarador.music.aggregate.listview;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import quarador.android.a090manika.R;

import java.io.File;
import java.util.Iterator;

import mobi.quarador.music.aggregate.ServerContentSync;
import mobi.quarador.music.aggregate.playlist.PlaylistManager;
import mobi.quarador.music.aggregate.playlist.Song;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

final class SyncNowClickListener implements View.OnClickListener {
    final AlertDialog dialog;

    SyncNowClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (!MainActivity.slidingDrawer.isOpened()) {
            MainActivity.slidingDrawer.open();
        }
        // This is the aggregate package's PlaylistManager, not the playlist one used further down.
        mobi.quarador.music.aggregate.PlaylistManager.instance.listView.smoothScrollToPosition(0);
        // The returned instance is dereferenced on both branches, so a ServerContentSync must
        // already exist.
        ServerContentSync sync = ServerContentSync.peekInstance();
        if (!SysApplication.getInstance().hasNetwork()) {
            ToastHelper.makeToastFromResource(sync.context, R.string.err_no_internet, 1).show();
        } else {
            ServerContentSync.notifyListViewLoading();
            sync.setManualSync(true);
            PlaylistManager manager = PlaylistManager.getExistingInstance();
            Iterator<Song> iterator = manager.playlist.iterator();
            while (iterator.hasNext()) {
                Song song = iterator.next();
                // equals is called on ownPackageName, so a song with a null packageName is simply
                // skipped; songs stay in the playlist, only their files are deleted.
                if (manager.ownPackageName.equals(song.packageName)) {
                    String filePath = song.filePath;
                    // Null or empty paths are skipped; a failed delete just returns false and the
                    // loop continues.
                    if (!TextUtils.isEmpty(filePath)) {
                        boolean deleted = new File(filePath).delete();
                        new StringBuilder("removePackageRealSongs - song - deleted: ").append(deleted).append(", filePath: ").append(filePath);
                    }
                    String lyricPath = song.lyricPath;
                    if (!TextUtils.isEmpty(lyricPath)) {
                        boolean deleted = new File(lyricPath).delete();
                        new StringBuilder("removePackageRealSongs - lyric - deleted: ").append(deleted).append(", lyricPath: ").append(lyricPath);
                    }
                }
            }
            sync.fetchServerContent(true);
        }
        AmplitudeUtils.addToData("sync_now", "1");
        AmplitudeUtils.writeData("MUSIC_PLAYLIST_SYNC", "1");
        AmplitudeUtils.resetSwipeAndSyncEvents();
    }
}
