package mobi.quarador.music.aggregate;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import quarador.android.a090manika.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.aggregate.listview.ExpandablePlaylist;
import mobi.quarador.music.aggregate.listview.PlaylistAdapter;
import mobi.quarador.music.aggregate.playlist.Song;
import mobi.quarador.music.aggregate.provider.AlbumDatabase;
import mobi.quarador.music.aggregate.provider.AlbumHolder;
import mobi.quarador.music.aggregate.provider.AlbumInfo;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.MusicService;
import mobi.quarador.music.standard.util.ActionNames;
import mobi.quarador.music.standard.util.ProfileField;

/**
 * Process-wide holder of the playlist view state; getInstance is lazy and not synchronized, so it
 * is meant for the main thread.
 */
public final class PlaylistManager {

    public static PlaylistManager instance;
    public PlaylistAdapter adapter;
    public ExpandablePlaylist listView;
    public boolean dataLoaded;
    public boolean dirty;
    public Context context;
    private boolean initialized;
    // Set while another app of the family is being started from the playlist, and once it has been.
    public boolean launching;
    public boolean otherAppLaunched;

    private PlaylistManager() {
    }

    public static PlaylistManager getInstance() {
        if (instance == null) {
            instance = new PlaylistManager();
        }
        return instance;
    }

    public final void init(Context context) {
        // Only the application context is stored, so the singleton holds no reference to an
        // activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Runs at most once per process, guarded by a flag on the application object, so the result
     * survives a rebuilt manager. It always returns true, even when loading failed.
     */
    public final boolean initData(boolean reload) {
        initialized = ((SysApplication) context.getApplicationContext()).aggregateInitialized;
        if (!initialized) {
            try {
                AlbumHolder holder = AlbumHolder.instance;
                holder.database = new AlbumDatabase(holder.context);
                holder.database.open();
                Cursor cursor = holder.database.querySongs();
                // The first open only checks whether any rows exist; the cursor and the connection
                // are closed before the database is opened again for writing.
                boolean hasData = cursor.moveToFirst();
                cursor.close();
                holder.database.database.close();
                // the bundled songs are written only into an empty database
                boolean insertSongs = !hasData;
                holder.database.open();
                String packageName = holder.context.getPackageName();
                String artistName = holder.context.getString(R.string.artistName);
                List<String> titles = new ArrayList<>();
                try {
                    // Each raw resource whose name matches a ProfileField entry adds that song's
                    // title; for example, two matching resources yield an album of two titles,
                    // which are inserted only when the database was empty.
                    for (Field field : Class.forName("mobi.quarador.music.demoartist.R$raw").getFields()) {
                        for (ProfileField item : ProfileField.values()) {
                            if (item.avatarUrl.equals(field.getName())) {
                                if (insertSongs) {
                                    holder.database.insertSong(artistName, item.bio, "", item.rank, item.count);
                                }
                                titles.add(item.bio);
                            }
                        }
                    }
                    holder.album = new AlbumInfo(packageName, artistName, titles);
                } catch (Exception ignored) {
                    // without readable raw resources the album keeps no info
                }
                holder.database.database.close();
                // The playlist is loaded only after the album database is closed again.
                mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance().init(reload);
            } catch (Exception e) {
                Log.e("Aggregate", "initData - Exception - ex: " + e);
            }
            // The flags are set even after an exception, so a failed load is not retried in this
            // process.
            dirty = false;
            initialized = true;
            ((SysApplication) context.getApplicationContext()).aggregateInitialized = true;
        }
        return true;
    }

    /**
     * Does nothing until initData has run; the first group opens only when it has children.
     */
    public final void bindListView(Activity activity) {
        if (initialized) {
            listView = (ExpandablePlaylist) activity.findViewById(R.id.content);
            adapter = new PlaylistAdapter(activity, mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance().playlist);
            listView.setAdapter(adapter);
            if (adapter.getGroupCount() > 0 && adapter.getChildrenCount(0) > 0) {
                listView.expandGroup(0);
            }
            listView.setOnGroupExpandListener(new GroupExpandHandler(this));
            listView.setOnChildClickListener(new ChildClickHandler(this));
            listView.setOnItemLongClickListener(new ItemLongClickHandler(this));
            // The listeners are attached before the refresh, so the rebuilt rows react to input at
            // once.
            mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance().updatePlayIndicator(true);
        }
    }

    public final void notifyPlaylistUpdate() {
        Intent intent = new Intent(context, MusicService.class);
        intent.setAction(ActionNames.SAVE_PLAYLIST);
        context.startService(intent);
    }

    /**
     * The other app reads the shared playlist databases when it starts, so they are written first.
     */
    public static void beforeLaunchOtherApp() {
        saveNewDBData();
    }

    /**
     * Saves the in-memory playlist by deleting both databases and writing every song again, so the
     * stored order follows the list order. It runs only when the repository has changes and allows
     * saving.
     */
    public static void saveNewDBData() {
        mobi.quarador.music.aggregate.playlist.PlaylistManager repository = mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance();
        if (repository.playlistChanged && repository.acquireDbLock()) {
            new StringBuilder("saveNewDBData - packageName: ").append(repository.ownPackageName);
            try {
                // Both databases are closed before deletion so no open handle refers to a deleted
                // file.
                repository.closeUserAddDb();
                repository.closeServerAddDb();
                repository.context.deleteDatabase(repository.userAddDbPath);
                repository.context.deleteDatabase(repository.serverAddDbPath);
                repository.createUserAddDb();
                repository.createServerAddDb();
                repository.openPlaylistDb();
                // The server table keeps the rows of other packages; only this package's rows are
                // rewritten.
                repository.serverAddDb.delete("playlist_server_add_table", "playlist_package=?", new String[]{repository.ownPackageName});
                int size = repository.playlist.size();
                for (int i = 0; i < size; i++) {
                    Song song = repository.playlist.get(i);
                    String lowerSongUri;
                    // A null URI counts as empty, so such a song is treated as local.
                    if (song.songUri != null) {
                        lowerSongUri = song.songUri.toLowerCase();
                    } else {
                        lowerSongUri = "";
                    }
                    boolean saveRecord;
                    // User-added MyMusic entries go only to the user table and get no separate
                    // song record.
                    if ("MyMusic".equals(song.packageName) && song.title.startsWith("Type_")) {
                        ContentValues values = new ContentValues();
                        values.put("playlist_package", song.packageName);
                        values.put("playlist_title", song.title);
                        values.put("playlist_song", song.song);
                        values.put("playlist_select", Integer.valueOf(song.selected ? 1 : 0));
                        values.put("playlist_like", Integer.valueOf(song.downloaded ? 1 : 0));
                        values.put("playlist_like_counter", Integer.valueOf(song.position));
                        values.put("playlist_song_uri", song.songUri);
                        values.put("playlist_artwork_uri", song.id);
                        values.put("playlist_store_uri", song.coverUrl);
                        repository.userAddDb.insert("playlist_user_add_table", null, values);
                        saveRecord = false;
                    } else {
                        if (song.pending) {
                            // remote songs are stored with their server id, local ones with their own id
                            int songId = !lowerSongUri.startsWith("http://") && !lowerSongUri.startsWith("https://") ? song.duration : song.version;
                            ContentValues values = new ContentValues();
                            values.put("playlist_package", song.packageName);
                            values.put("playlist_title", song.title);
                            values.put("playlist_song", song.song);
                            values.put("playlist_select", Integer.valueOf(song.selected ? 1 : 0));
                            values.put("playlist_like", Integer.valueOf(song.downloaded ? 1 : 0));
                            values.put("playlist_like_counter", Integer.valueOf(song.position));
                            values.put("playlist_song_uri", song.songUri);
                            values.put("playlist_artwork_uri", song.id);
                            values.put("playlist_store_uri", song.coverUrl);
                            values.put("playlist_song_server_index", song.fileName);
                            values.put("playlist_file_path", song.filePath);
                            values.put("playlist_song_id", Integer.valueOf(songId));
                            values.put("playlist_lyric_path", song.lyricPath);
                            values.put("playlist_modify_version", song.modifyVersion);
                            values.put("playlist_content_type", song.contentType);
                            values.put("playlist_song_preview", song.preview);
                            values.put("playlist_song_photo", song.photo);
                            // An insert result of -1 means the row was rejected.
                            if (repository.serverAddDb.insert("playlist_server_add_table", null, values) == -1L) {
                                // older databases lack the newer columns: add them and insert again
                                try {
                                    repository.serverAddDb.execSQL("ALTER TABLE playlist_server_add_table ADD COLUMN playlist_content_type text DEFAULT \"0\"");
                                } catch (SQLException e) {
                                    Log.e("Playlist", "upgradeSongServerAdd exception1: " + e);
                                }
                                try {
                                    repository.serverAddDb.execSQL("ALTER TABLE playlist_server_add_table ADD COLUMN playlist_song_preview text DEFAULT \"\"");
                                } catch (SQLException e) {
                                    Log.e("Playlist", "upgradeSongServerAdd exception2: " + e);
                                }
                                try {
                                    repository.serverAddDb.execSQL("ALTER TABLE playlist_server_add_table ADD COLUMN playlist_song_photo text DEFAULT \"\"");
                                } catch (SQLException e) {
                                    Log.e("Playlist", "upgradeSongServerAdd exception3: " + e);
                                }
                                repository.serverAddDb.insert("playlist_server_add_table", null, values);
                            }
                        }
                        saveRecord = true;
                    }
                    // Every song except user-added MyMusic entries gets a song record, whether it
                    // came from the server or not.
                    if (saveRecord) {
                        repository.insertPlaylistSong(song.packageName, song.title, song.song, song.selected ? 1 : 0, song.downloaded ? 1 : 0, song.position, song.songUri);
                    }
                }
            } catch (Exception e) {
                Log.e("Playlist", "saveNewDBData - Exception: " + e);
            } finally {
                // Closing and releasing run even after an error, so no database is left open.
                repository.closeUserAddDb();
                repository.closeServerAddDb();
                repository.closePlaylistDb();
                repository.releaseDbLock();
            }
            // The cached data is reloaded and the change flag cleared even when writing failed
            // part way.
            repository.reloadUserData();
            repository.reloadServerData();
            repository.playlistChanged = false;
        }
    }
}
