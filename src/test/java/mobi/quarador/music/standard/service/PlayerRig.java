/*
 * Harness for the music service. The constructor clears the playlist singleton, keeps every
 * MediaPlayer the shadow creates, and creates MusicService. storeSongs writes song files and
 * playlist rows and stores the server's content version, so start-up finds nothing newer. deliver
 * forwards queued start intents to the service, playing reports the newest player's source, and
 * close ends the service. The expected order is storeSongs, then an app start, then deliver after
 * each action.
 */
package mobi.quarador.music.standard.service;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.aggregate.ServerContentSync;
import mobi.quarador.music.aggregate.playlist.PlaylistManager;
import mobi.quarador.music.standard.application.SysApplication;
import quarador.android.a090manika.R;
import standin.StandIn;

/** The app in a new process with its music service, which gets what the app starts it with. */
public class PlayerRig {
    /**
     * The Robolectric application cast to SysApplication, so tests must run with that application
     * class.
     */
    public final SysApplication app = (SysApplication) RuntimeEnvironment.getApplication();
    /**
     * Filled in creation order by the shadow's listener, so the last entry is always the newest
     * player.
     */
    public final List<MediaPlayer> players = new ArrayList<>();
    public ServiceController<MusicService> service;

    public PlayerRig() {
        // This clears the static instance of mobi.quarador.music.aggregate.PlaylistManager, a
        // different class from the imported aggregate.playlist.PlaylistManager used in storeSongs.
        mobi.quarador.music.aggregate.PlaylistManager.instance = null;
        // setCreateListener is a static hook, so each new rig replaces the previous rig's
        // listener.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        service = Robolectric.buildService(MusicService.class).create();
    }

    /** Stops the music service and leaves the playlist to be loaded again by the next app. */
    public void close() {
        service.destroy();
        mobi.quarador.music.aggregate.PlaylistManager.instance = null;
    }

    /** Hands the music service what the app started it with, as the system would. */
    public void deliver() {
        Intent intent;
        // Drains every started-service intent in order. Only MusicService intents are run, and all
        // others are dropped.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (MusicService.class.getName().equals(intent.getComponent().getClassName())) {
                // The intent is set on the controller before startCommand, so onStartCommand
                // receives it.
                service.withIntent(intent).startCommand(0, 1);
            }
        }
        // Runs whatever the start commands posted to the main thread.
        ShadowLooper.idleMainLooper();
    }

    /** Songs as an earlier server sync stored them: stream URL and the file each was downloaded to. */
    public void storeSongs(String... names) throws Exception {
        PlaylistManager stored = PlaylistManager.getInstance();
        // init(false) is called on the stored playlist before its serverAddDb is written to.
        stored.init(false);
        for (int i = 0; i < names.length; i++) {
            // Songs are numbered from 1, so the names "One" and "Two" give the files One.mp3_1 and
            // Two.mp3_2.
            File file = new File(app.getFilesDir(), names[i] + ".mp3_" + (i + 1));
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0});
            }
            // Registers a 60000 ms duration and no preparation delay for this file's data source,
            // which is what the shadow player reports when the file is played.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
            ContentValues row = new ContentValues();
            row.put("playlist_package", app.getPackageName());
            row.put("playlist_title", app.getString(R.string.artistName));
            row.put("playlist_song", names[i]);
            // Every row is marked selected and carries the artist-name title, and row i gets song
            // id i + 1, matching the file suffix.
            row.put("playlist_select", 1);
            row.put("playlist_song_uri", "http://127.0.0.1/" + names[i] + ".mp3");
            row.put("playlist_file_path", file.getPath());
            row.put("playlist_song_id", i + 1);
            row.put("playlist_content_type", "1");
            stored.serverAddDb.insert("playlist_server_add_table", null, row);
        }
        // The database is closed only after all rows have been inserted.
        stored.closeServerAddDb();
        // the server's playlist as it is now, so the app finds nothing newer at start
        int version = StandIn.state().getJSONObject("playlist").getJSONObject("content").getInt("content_version");
        // Stores the content version from the server state's playlist under CONTENT_VERSION_KEY.
        ServerContentSync.getInstance().prefs.edit().putInt(ServerContentSync.CONTENT_VERSION_KEY, version).commit();
    }

    /** The song the player opened last. */
    public Uri playing() {
        // Throws if no player has been created yet, because size() - 1 is then -1.
        return shadowOf(players.get(players.size() - 1)).getSourceUri();
    }
}
