/*
 * Builds and steps through one in-memory song list for the player, taking songs from three SQLite
 * files under the storage root, the album provider, string-array resources and the device media
 * store. The caller must set context before calling init. init opens or creates the databases and
 * fills a set of per-source lists, then composePlaylist joins them in a fixed order and releases
 * them, so init comes before any navigation call. Navigation moves currentSongIndex only onto
 * entries whose selected flag is set. It records the chosen song's package, name and uri, which
 * restoreLastSongIndex later uses to find the index again and which is saved to default shared
 * preferences. After each move, a Handler posts autoAdvanceTask five seconds later, and
 * assignItemType tags every entry with the source that decides how it is played.
 */
package mobi.quarador.music.aggregate.playlist;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import quarador.android.a090manika.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.aggregate.MediaUrls;
import mobi.quarador.music.aggregate.PermissionHelper;
import mobi.quarador.music.aggregate.ServerContentSync;
import mobi.quarador.music.aggregate.source.PlaylistItem;
import mobi.quarador.music.aggregate.source.SourceType;
import mobi.quarador.music.aggregate.listview.PlaylistAdapter;
import mobi.quarador.music.aggregate.provider.AlbumHolder;
import mobi.quarador.music.aggregate.provider.AlbumInfo;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.streaming.SpotifyManager;
import mobi.quarador.music.standard.tracking.PlaybackTracker;
import mobi.quarador.music.standard.service.MusicService;
import mobi.quarador.music.standard.util.ActionNames;
import mobi.quarador.music.standard.util.ProfileField;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

public final class PlaylistManager {
    // Database and lock files, relative to the storage root
    private static final String dataDir = ".fenretec" + File.separator;
    private static final String playlistDbName = dataDir + "ex_playlist.db";
    private static final String userAddDbName = dataDir + "ex_playlist_useradd.db";
    private static final String serverAddDbName = dataDir + "ex_playlist_serveradd.db";
    /**
     * The existence of this lock file is the lock: acquireDbLock creates it and releaseDbLock
     * deletes it.
     */
    private static final String dbLockName = dataDir + "db.lock";

    /**
     * getInstance creates this lazily; getExistingInstance returns it without creating it, so it
     * can still be null.
     */
    private static PlaylistManager instance;
    /**
     * Must be assigned before init, which reads the package name, resources and content resolver
     * from it.
     */
    public Context context;

    public String playlistDbPath;
    public String userAddDbPath;
    public String serverAddDbPath;
    private String lockFilePath;

    private SQLiteDatabase playlistDb;
    public SQLiteDatabase userAddDb;
    public SQLiteDatabase serverAddDb;

    /**
     * The composed list that every index-based accessor reads, always through currentSongIndex.
     */
    public ArrayList<Song> playlist;
    /**
     * The per-source lists below are filled by init. composePlaylist then sets most of them to
     * null, and mergeLocalSongs sets localAlbumSongs and localSongs to null; scanMyMusic recreates
     * those two when it finds them null.
     */
    private ArrayList<Song> providerSongs;
    private ArrayList<Song> streamSongs;
    private ArrayList<Song> spotifySongs;
    private ArrayList<Song> myMusicSongs;
    private ArrayList<Song> userAddSongs;
    private ArrayList<Song> otherAppSongs;
    private ArrayList<Song> ownPackageSongs;
    /**
     * Rows of the playlist database with package "MyMusic", read only when init is not merged;
     * copySavedFlag uses them only to restore selection.
     */
    private ArrayList<Song> savedMyMusicSongs;
    private ArrayList<Song> localAlbumSongs;
    private ArrayList<Song> localSongs;
    /**
     * This class only reads this list, in findServerMatch.
     */
    public ArrayList<Song> searchSongs;
    public ArrayList<Song> serverAddSongs;

    public String ownPackageName;
    public int currentSongIndex;
    /**
     * These three fields identify the current song by package, name and uri, so it can be found
     * again after the list changes.
     */
    private String lastSongPackage;
    private String lastSongName;
    private String lastSongUri;
    public boolean playlistChanged;

    /**
     * Set by countAlbumSongs at the end of init to the number of own-package entries.
     */
    public int albumSongCount;
    private int spotifySongCount;

    public Handler handler;
    public boolean myMusicScanned;

    /**
     * Folder that attachLyricFile searches for a "<name>_android.txt" lyric file.
     */
    private File rewardSongDir;

    private PlaylistManager() {
    }

    public static PlaylistManager getInstance() {
        if (instance == null) {
            instance = new PlaylistManager();
        }

        return instance;
    }

    public static PlaylistManager getExistingInstance() {
        return instance;
    }

    /**
     * Runs database setup, then source loading, media scan and composition. An exception during
     * database setup is logged and init carries on with whatever lists were filled, so it returns
     * true every time. When merged is true, stored "MyMusic" rows go to otherAppSongs like any
     * other row, and freshly scanned local songs are not added to the list.
     */
    public final boolean init(boolean merged) {
        ownPackageName = this.context.getPackageName();
        currentSongIndex = 0;
        lastSongUri = null;
        lastSongName = null;
        lastSongPackage = null;
        playlistChanged = false;

        // A Handler built without a looper binds to the calling thread's looper, so
        // autoAdvanceTask later runs on the thread that called init.
        handler = new Handler();
        rewardSongDir = new File(SysApplication.getInstance().getStoragePath() + "/Download/" + SysApplication.shortPackageName + "/rewardsong");

        playlist = new ArrayList<>();
        otherAppSongs = new ArrayList<>();
        ownPackageSongs = new ArrayList<>();
        providerSongs = new ArrayList<>();
        streamSongs = new ArrayList<>();
        spotifySongs = new ArrayList<>();
        savedMyMusicSongs = new ArrayList<>();
        myMusicSongs = new ArrayList<>();
        userAddSongs = new ArrayList<>();
        localSongs = new ArrayList<>();
        localAlbumSongs = new ArrayList<>();
        serverAddSongs = new ArrayList<>();
        String phoneRoot = SysApplication.getInstance().getStoragePath() + File.separator;
        File dataDirPath = new File(phoneRoot + dataDir);
        // The result is ignored because mkdirs also returns false when the folder already exists.
        @SuppressWarnings("unused") boolean result = dataDirPath.mkdirs();
        playlistDbPath = phoneRoot + playlistDbName;
        userAddDbPath = phoneRoot + userAddDbName;
        serverAddDbPath = phoneRoot + serverAddDbName;
        lockFilePath = phoneRoot + dbLockName;

        try {
            // The server-add database is opened only for the read and then closed, while the
            // user-add and playlist databases stay open for later reads and inserts.
            final File runningServerAddDb = new File(serverAddDbPath);
            if (runningServerAddDb.exists() == false) {
                createServerAddDb();
            } else {
                openServerAddDb();
                readServerAddDb();
                closeServerAddDb();
            }

            final File runningUserAddDb = new File(userAddDbPath);
            if (runningUserAddDb.exists() == false) {
                createUserAddDb();
            } else {
                openUserAddDb();
                // And read user added songs
                readUserAddDb();
            }

            final File runningPlaylistDb = new File(playlistDbPath);
            if (runningPlaylistDb.exists() == false) {
                // A newly created playlist database is seeded with the album's tracks but not read
                // back, so on that first run ownPackageSongs and otherAppSongs stay empty.
                createPlaylistDb();
                seedDefaultSongs();
            } else {
                openPlaylistDb();
                // 해당 데이터베이스를 읽는다.
                readPlaylistDb(merged);
            }
        } catch (Exception ex) {
            Log.e("Playlist", "initData - Exception - ex: " + ex);
        }

        // Own-package rows at the head of the stored list are dropped, because own songs come from
        // the provider, server, stream and local-album lists instead.
        removeLeadingOwnSongs();
        loadProviderSongs();
        loadStreamSongs();
        loadSpotifySongs();

        try {
            final String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
            // Without storage write permission, a single "MyMusic"/"My Music" placeholder stands
            // in for local files; insertUserAddSongs and insertExternalSongs look for that entry.
            if (!PermissionHelper.hasPermissions(context, permissions)) {
                // My Music 항목 생성
                Song song = new Song("MyMusic", "My Music", "", false, false, 0, "");
                myMusicSongs.add(song);
                myMusicScanned = false;
            } else {
                // This order is needed: the scan fills the local lists, and the next two calls
                // copy stored selection flags onto them. It must all happen before
                // composePlaylist, which consumes these lists and nulls savedMyMusicSongs and
                // ownPackageSongs.
                scanMyMusic();
                prepareMyMusicSongs();
                restoreAlbumFlags();
            }
        } catch (Exception ex) {
            Log.e("Playlist", "doScanMyMusic exception - ex: " + ex);
        }

        // First selectFirstOwnSong guarantees something playable is selected, then countAlbumSongs
        // counts the result.
        composePlaylist(merged);
        selectFirstOwnSong();
        countAlbumSongs();

        return true;
    }

    /**
     * Rescans local audio, drops the current last playlist entry, and appends the album-artist
     * matches and then the other local songs. The adapter refresh and the playlistChanged flag
     * depend on an adapter existing, but the songs are added either way. Both local lists are
     * nulled at the end, and a later scanMyMusic recreates them.
     */
    public final void mergeLocalSongs() {
        scanMyMusic();
        playlist.remove(playlist.size() - 1);
        boolean localChanged = false;
        if (localAlbumSongs.size() > 0) {
            playlist.addAll(localAlbumSongs);
            localChanged = true;
        }
        if (localSongs.size() > 0) {
            playlist.addAll(localSongs);
            localChanged = true;
        }
        if (localChanged) {
            // The adapter belongs to the static instance of the aggregate-package PlaylistManager,
            // not to this class.
            PlaylistAdapter adapter = mobi.quarador.music.aggregate.PlaylistManager.instance.adapter;
            if (adapter != null) {
                adapter.setSongs(playlist);
                updatePlayIndicator(false);
                playlistChanged = true;
            }
        }

        // Types are assigned again for the whole list so that the newly appended entries get a
        // songType.
        assignAllTypes();

        localAlbumSongs.clear();
        localAlbumSongs = null;
        localSongs.clear();
        localSongs = null;
    }

    /**
     * readPlaylistDb reads these columns by position (package at 1 through song uri at 7), so the
     * column order here must stay in step with it. init calls this only when the file is absent,
     * so the table does not exist yet.
     */
    public final void createPlaylistDb() {
        String DB_PLAYLIST = "playlist_table";
        String _id_ASC = "album_id integer primary key autoincrement";
        String NOT_NULL = " not null";
        playlistDb = SQLiteDatabase.openDatabase(playlistDbPath, null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        String sql = "create table " + DB_PLAYLIST + " ("
                + _id_ASC + ", "
                + "playlist_package text" + NOT_NULL + ", "
                + "playlist_title text" + NOT_NULL + ", "
                + "playlist_song text" + NOT_NULL + ", "
                + "playlist_select integer, "
                + "playlist_like integer, "
                + "playlist_like_counter integer, "
                + "playlist_song_uri text"          // Can be http:// or filename
                + ");";
        playlistDb.execSQL(sql);
    }

    /**
     * There are eighteen columns in this order. readServerAddDb reads positions 14 to 17 only
     * after checking them by name, so files made before those columns existed still load.
     */
    public final void createServerAddDb() {
        String DB_PLAYLIST_SERVER_ADD = "playlist_server_add_table";
        String _id_ASC = "album_id integer primary key autoincrement";
        String NOT_NULL = " not null";
        serverAddDb = SQLiteDatabase.openDatabase(serverAddDbPath, null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        String sql = "create table " + DB_PLAYLIST_SERVER_ADD + " ("
                + _id_ASC + ", "
                + "playlist_package text" + NOT_NULL + ", "
                + "playlist_title text" + NOT_NULL + ", "
                + "playlist_song text" + NOT_NULL + ", "
                + "playlist_select integer, "
                + "playlist_like integer, "
                + "playlist_like_counter integer, "
                + "playlist_song_uri text, "
                + "playlist_artwork_uri text, "
                + "playlist_store_uri text, "
                + "playlist_song_server_index text, "
                + "playlist_file_path text, "
                + "playlist_song_id integer, "
                + "playlist_lyric_path text, "
                + "playlist_modify_version text, "
                + "playlist_content_type text, "
                + "playlist_song_preview text, "
                + "playlist_song_photo text"
                + ");";
        serverAddDb.execSQL(sql);
    }

    /**
     * readUserAddDb reads the artwork column (position 8) into Song.id and the store column
     * (position 9) into Song.coverUrl.
     */
    public final void createUserAddDb() {
        String DB_PLAYLIST_USER_ADD = "playlist_user_add_table";
        String _id_ASC = "album_id integer primary key autoincrement";
        String NOT_NULL = " not null";
        userAddDb = SQLiteDatabase.openDatabase(userAddDbPath, null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        String sql = "create table " + DB_PLAYLIST_USER_ADD + " ("
                + _id_ASC + ", "
                + "playlist_package text" + NOT_NULL + ", "
                + "playlist_title text" + NOT_NULL + ", "
                + "playlist_song text" + NOT_NULL + ", "
                + "playlist_select integer, "
                + "playlist_like integer, "
                + "playlist_like_counter integer, "
                + "playlist_song_uri text, "        // Can be http:// or filename
                + "playlist_artwork_uri text, "
                + "playlist_store_uri text"
                + ");";
        userAddDb.execSQL(sql);
    }

    /**
     * A failure is only logged and the field keeps its earlier value. If that value is null, the
     * read that follows in init throws, and init's catch logs it.
     */
    public final void openPlaylistDb() {
        try {
            playlistDb = SQLiteDatabase.openDatabase(playlistDbPath, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception ex) {
            Log.e("Playlist", "" + ex);
        }
    }

    public final void openUserAddDb() {
        try {
            userAddDb = SQLiteDatabase.openDatabase(userAddDbPath, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception ex) {
            Log.e("Playlist", "openDBUserAdd - ex: " + ex);
        }
    }

    public final void openServerAddDb() {
        try {
            serverAddDb = SQLiteDatabase.openDatabase(serverAddDbPath, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception ex) {
            Log.e("Playlist", "openDBServerAdd - ex: " + ex);
        }
    }

    /**
     * The three close methods close the database but keep the reference; the matching open method
     * must run before it is used again.
     */
    public final void closePlaylistDb() {
        if (playlistDb != null) {
            playlistDb.close();
        }
    }

    public final void closeUserAddDb() {
        if (userAddDb != null) {
            userAddDb.close();
        }
    }

    public final void closeServerAddDb() {
        if (serverAddDb != null) {
            serverAddDb.close();
        }
    }

    // Reads the user-added songs again; the database stays open, as after init.
    public final void reloadUserData() {
        openUserAddDb();
        readUserAddDb();
    }

    // Reads the server-added songs again, opening the database only for the read, as init does.
    public final void reloadServerData() {
        openServerAddDb();
        readServerAddDb();
        closeServerAddDb();
    }

    /**
     * Writes one selected row per album track id, with the album title in playlist_package, the
     * artist in playlist_title, the track id as the song and a null uri.
     */
    private void seedDefaultSongs() {
        AlbumInfo albumInfo = AlbumHolder.instance.album;
        List<String> trackIds = albumInfo.trackIds;
        int count = trackIds.size();
        for (int i = 0; i < count; i++) {
            String songUri = trackIds.get(i);
            insertPlaylistSong(albumInfo.title,
                    albumInfo.artist, songUri, 1, 0, 0, null);
        }
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails; the playlist database must
     * be open.
     */
    public final long insertPlaylistSong(String pkg, String title, String song, int select, int like, int counter, String songUri) {
        ContentValues newValues = new ContentValues();
        newValues.put("playlist_package", pkg);
        newValues.put("playlist_title", title);
        newValues.put("playlist_song", song);
        newValues.put("playlist_select", select);
        newValues.put("playlist_like", like);
        newValues.put("playlist_like_counter", counter);
        newValues.put("playlist_song_uri", songUri);
        long result = playlistDb.insert("playlist_table", null, newValues);
        return result;
    }

    /**
     * Sorts each stored row into a list. A row whose package is ownPackageName lands in both
     * ownPackageSongs and otherAppSongs; later, removeLeadingOwnSongs strips such rows only from
     * the head of otherAppSongs.
     */
    private void readPlaylistDb(boolean merged) {
        ownPackageSongs.clear();
        otherAppSongs.clear();
        savedMyMusicSongs.clear();

        String playlistName = "playlist_table";
        Cursor cursor = playlistDb.query(playlistName, null, null, null, null, null, null);

        if (cursor == null) {
            Log.e("Playlist", "readDBData - cursor is null");
            return;
        }

        if (cursor.moveToFirst()) {
            do {
                String pkg = cursor.getString(1);
                String title = cursor.getString(2);
                String song = cursor.getString(3);
                int flag = cursor.getInt(4);
                int like = cursor.getInt(5);
                int counter = cursor.getInt(6);
                String songUri = cursor.getString(7);

                // When not merged, stored local songs are kept only for their flags, since the
                // playlist shows the fresh media-store scan instead.
                if (merged == false && "MyMusic".equals(pkg)) {
                    Song mm = new Song(pkg, title, song, flag == 1, like == 1, counter, songUri);
                    savedMyMusicSongs.add(mm);
                } else {
                    // playlist_package is declared not null, so pkg can be compared directly.
                    if (pkg.equals(ownPackageName)) {
                        Song s = new Song(pkg, title, song, flag == 1, like == 1, counter, songUri);
                        ownPackageSongs.add(s);
                    }
                    Song song1 = new Song(pkg, title, song, flag == 1, like == 1, counter, songUri);
                    otherAppSongs.add(song1);
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
    }

    /**
     * Keeps only rows with package "MyMusic" and a title starting "Type_", the titles that
     * insertExternalSongs gives. Selection is forced off whatever the stored flag says.
     */
    private void readUserAddDb() {
        userAddSongs.clear();

        String userAddPlaylistName = "playlist_user_add_table";
        Cursor cursor = userAddDb.query(userAddPlaylistName, null, null, null, null, null, null);

        if (cursor == null) {
            Log.e("Playlist", "readDBUserAddData - cursor is null");
            return;
        }

        if (cursor.moveToFirst()) {
            do {
                String pkg = cursor.getString(1);
                String title = cursor.getString(2);
                String song = cursor.getString(3);
                int flag = cursor.getInt(4);
                int like = cursor.getInt(5);
                int counter = cursor.getInt(6);
                String songUri = cursor.getString(7);
                String artwork = cursor.getString(8);
                String store = cursor.getString(9);

                if ("MyMusic".equals(pkg) && title.startsWith("Type_")) {
                    Song s = new Song(pkg, title, song, false, like == 1, counter, songUri);
                    s.id = artwork;
                    s.coverUrl = store;
                    userAddSongs.add(s);
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
    }

    /**
     * Rebuilds serverAddSongs from the server-add table. Every row becomes a pending Song with its
     * file, lyric and content fields, but only rows whose package is ownPackageName are kept.
     */
    private void readServerAddDb() {
        serverAddSongs.clear();

        String playlistServerAddTableName = "playlist_server_add_table";
        Cursor cursor = serverAddDb.query(playlistServerAddTableName, null, null, null, null, null, null);

        if (cursor == null) {
            Log.e("Playlist", "readDBServerAddData - cursor is null");
            return;
        }

        if (cursor.moveToFirst()) {
            do {
                String pkg = cursor.getString(1);
                String title = cursor.getString(2);
                String song = cursor.getString(3);
                int flag = cursor.getInt(4);
                int like = cursor.getInt(5);
                int counter = cursor.getInt(6);
                String songUri = cursor.getString(7);
                String serverIndex = cursor.getString(10);
                String filePath = cursor.getString(11);
                int songId = cursor.getInt(12);
                String lyricPath = cursor.getString(13);
                String modifyVersion;
                // getColumnIndex returns -1 for a missing column. When the column exists, its
                // value is read by fixed position; when it is missing, these defaults apply: "0",
                // "0", "" and "".
                if (cursor.getColumnIndex("playlist_modify_version") != -1) {
                    modifyVersion = cursor.getString(14);
                } else {
                    modifyVersion = "0";
                }
                String contentType;
                if (cursor.getColumnIndex("playlist_content_type") != -1) {
                    contentType = cursor.getString(15);
                } else {
                    contentType = "0";
                }
                String preview;
                if (cursor.getColumnIndex("playlist_song_preview") != -1) {
                    preview = cursor.getString(16);
                } else {
                    preview = "";
                }
                String photo;
                if (cursor.getColumnIndex("playlist_song_photo") != -1) {
                    photo = cursor.getString(17);
                } else {
                    photo = "";
                }

                Song s = new Song(pkg, title, song, flag == 1, like == 1, counter, songUri);
                s.fileName = serverIndex;
                s.filePath = filePath;
                s.lyricPath = lyricPath;
                s.pending = true;
                s.modifyVersion = modifyVersion;
                s.contentType = contentType;
                s.preview = preview;
                s.photo = photo;

                // The meaning of playlist_song_id depends on the uri. For an http or https uri it
                // becomes version. Otherwise it becomes duration, which getCurrentSongId returns,
                // and state takes the count of the ProfileField whose rank equals it, or 0 when
                // none does. For example, id 7 with an entry of rank 7 and count 3 gives duration
                // 7 and state 3.
                if (songUri != null && (songUri.startsWith("http://") || songUri.startsWith("https://"))) {
                    s.version = songId;
                } else {
                    s.duration = songId;
                    int count = 0;
                    for (ProfileField rp : ProfileField.values()) {
                        if (rp.rank == songId) {
                            count = rp.count;
                            break;
                        }
                    }
                    s.state = count;
                }

                if (pkg.equals(ownPackageName)) {
                    serverAddSongs.add(s);
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
    }

    /**
     * Makes one selected Song per album track id, with the album title as the package name and a
     * null uri; a null album leaves the list empty.
     */
    private void loadProviderSongs() {
        providerSongs.clear();
        AlbumInfo albumInfo = AlbumHolder.instance.album;
        if (albumInfo != null) {
            List<String> trackIds = albumInfo.trackIds;
            int count = trackIds.size();
            for (int i = 0; i < count; i++) {
                Song song = new Song(albumInfo.title,
                        albumInfo.artist,
                        trackIds.get(i), true, false, 0,
                        null);
                providerSongs.add(song);
            }
        }
    }

    /**
     * The three arrays are parallel and indexed by the song array, so the url and lyric arrays
     * must be at least as long as it. Song.path holds the lyric entry that getCurrentLyricUrl
     * returns.
     */
    private void loadStreamSongs() {
        streamSongs.clear();
        Resources res = context.getResources();
        final String[] streamSong = res.getStringArray(R.array.stream_songs);
        final String[] streamUrl = res.getStringArray(R.array.stream_url);
        final String[] streamLyric = res.getStringArray(R.array.stream_lyric);
        String artistName = res.getString(R.string.artistName);
        for (int i = 0; i < streamSong.length; i++) {
            Song song = new Song(ownPackageName, artistName,
                    streamSong[i], true, false, 0,
                    streamUrl[i]);
            song.path = streamLyric[i];
            streamSongs.add(song);
        }
    }

    /**
     * Works like loadStreamSongs, except that the preview array may be shorter: entries past its
     * end keep no preview. contentType "3" is the value that getPlayingSongType maps to the two
     * Spotify labels.
     */
    private void loadSpotifySongs() {
        spotifySongs.clear();
        Resources res = context.getResources();
        final String[] spotifySong = res.getStringArray(R.array.spotify_songs);
        final String[] spotifyUrl = res.getStringArray(R.array.spotify_url);
        final String[] spotifyLyric = res.getStringArray(R.array.spotify_lyric);
        final String[] spotifyPreview = res.getStringArray(R.array.spotify_preview);
        final String artistName = res.getString(R.string.artistName);
        for (int i = 0; i < spotifySong.length; i++) {
            final String song = spotifySong[i];
            final String url = spotifyUrl[i];
            final Song si = new Song(ownPackageName, artistName,
                    song, true, false, 0,
                    url);
            si.path = spotifyLyric[i];
            si.contentType = "3";
            if (spotifyPreview.length > i) {
                si.preview = spotifyPreview[i];
            }
            spotifySongs.add(si);
        }
    }

    /**
     * Removes own-package entries only from the front. For example, [own, own, other, own] becomes
     * [other, own].
     */
    private void removeLeadingOwnSongs() {
        if (!otherAppSongs.isEmpty()) {
            do {
                Song first = otherAppSongs.get(0);
                if (ownPackageName.equals(first.packageName)) {
                    otherAppSongs.remove(0);
                } else {
                    break;
                }
            } while (otherAppSongs.size() != 0);
        }
    }

    /**
     * createNewFile creates the file atomically. This returns true only when this call created the
     * lock, and false when the lock already exists or creation throws an IOException.
     */
    public final boolean acquireDbLock() {
        boolean result = false;
        File file = new File(lockFilePath);

        try {
            result = file.createNewFile();
        } catch (IOException exception) {
            Log.e("Playlist", "acquireDBLock - IOException");
        }

        return result;
    }

    /**
     * Deletes the lock whoever created it. lockFilePath is null until init, so a call before init
     * does nothing.
     */
    public final void releaseDbLock() {
        try {
            if (lockFilePath != null) {
                new File(lockFilePath).delete();
            }
        } catch (NullPointerException ex) {
            Log.e("Playlist", "removeDBLock - ex: " + ex);
        }
    }

    /**
     * Splits media-store music into album-artist songs and other local songs. When the query
     * returns no cursor, both lists and myMusicScanned are left as they were.
     */
    private void scanMyMusic() {
        final String[] Audio_Projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION
        };

        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        ContentResolver resolver = context.getContentResolver();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = resolver.query(uri, Audio_Projection, selection, null, null);

        // Read audio files from the phone
        if (cursor != null) {
            if (localAlbumSongs == null) {
                localAlbumSongs = new ArrayList<>();
            } else {
                localAlbumSongs.clear();
            }
            if (localSongs == null) {
                localSongs = new ArrayList<>();
            } else {
                localSongs.clear();
            }

            String artistName = context.getString(R.string.artistName);
            // The album artist name from resources is matched case-insensitively, as a substring
            // of each file's artist tag.
            String myArtistName = artistName.toLowerCase();
            if (cursor.moveToFirst()) {
                do {
                    int duration = 0;
                    String artist = cursor.getString(1);
                    String songName = cursor.getString(2);
                    String path = cursor.getString(3);
                    String text = cursor.getString(5);
                    if (text != null) {
                        duration = Integer.valueOf(text);
                    }
                    // Duration is in milliseconds, so a 45,000 ms file is skipped and a 60,000 ms
                    // file is kept.
                    if (duration > 50000) { // 50 seconds
                        if (!TextUtils.isEmpty(artist) && artist.toLowerCase().contains(myArtistName)) {
                            Song song = new Song(ownPackageName, artistName, songName, true, false, 0, path);
                            song.locked = true;
                            attachLyricFile(path, song);
                            String lyricPath = song.lyricPath;
                            if (lyricPath == null) {
                                lyricPath = "";
                            }
                            // attachLyricFile only ever sets a path inside rewardSongDir ending
                            // "_android.txt". So any album song with a lyric file found becomes
                            // hidden, and assignItemType types it TYPE_FROM_REWARD.
                            if (lyricPath.contains("rewardsong") && lyricPath.contains("_android.")) {
                                song.hidden = true;
                            }
                            localAlbumSongs.add(song);
                        } else if ("Samsung".equalsIgnoreCase(artist) == false) {
                            Song song = new Song("MyMusic", "My Music", songName, true, false, 0, path);
                            attachLyricFile(path, song);
                            localSongs.add(song);
                        }
                    }
                } while (cursor.moveToNext());
            }

            cursor.close();
            myMusicScanned = true;
            new StringBuilder("MyMusic count: ").append(localSongs.size());
        }
    }

    /**
     * For example, ".../Music/song.mp3" looks for "song_android.txt" in rewardSongDir. Because the
     * check is dotIndex > 0, a name such as ".mp3" keeps its dot and looks for ".mp3_android.txt".
     * The path is set only when the file exists.
     */
    private void attachLyricFile(String songPath, Song song) {
        String name = new File(songPath).getName();
        int dotIndex = name.lastIndexOf(".");
        if (dotIndex > 0) {
            name = name.substring(0, dotIndex);
        }
        name += "_android.txt";
        File lyricFile = new File(rewardSongDir, name);
        if (lyricFile.exists()) {
            song.lyricPath = lyricFile.getPath();
        }
    }

    /**
     * Looks up the song's uri first in savedMyMusicSongs, then in ownPackageSongs, then in
     * otherAppSongs, and the first list with a match decides. A song with no match keeps the flag
     * it was built with.
     */
    private void copySavedFlag(Song sc) {
        boolean found = false;
        int count = savedMyMusicSongs.size();
        for (int i = 0; i < count; ++i) {
            Song s = savedMyMusicSongs.get(i);
            if (sc.songUri.equals(s.songUri)) {
                sc.selected = s.selected;
                sc.selected = false;
                found = true;
                break;
            }
        }

        if (!found) {
            count = ownPackageSongs.size();
            for (int i = 0; i < count; ++i) {
                Song s = ownPackageSongs.get(i);
                if (sc.songUri.equals(s.songUri)) {
                    sc.selected = s.selected;
                    found = true;
                    break;
                }
            }
        }

        if (!found) {
            count = otherAppSongs.size();
            for (int i = 0; i < count; ++i) {
                Song s = otherAppSongs.get(i);
                if (sc.songUri.equals(s.songUri)) {
                    sc.selected = s.selected;
                    break;
                }
            }
        }
    }

    /**
     * The same Song objects from localSongs move into myMusicSongs after their flags are restored.
     */
    private void prepareMyMusicSongs() {
        myMusicSongs.clear();
        int localCount = localSongs.size();
        for (int i = 0; i < localCount; ++i) {
            copySavedFlag(localSongs.get(i));
        }
        myMusicSongs.addAll(localSongs);
    }

    private void restoreAlbumFlags() {
        int localAlbumCount = localAlbumSongs.size();
        for (int i = 0; i < localAlbumCount; ++i) {
            copySavedFlag(localAlbumSongs.get(i));
        }
    }

    /**
     * Joins the sources in this order: provider songs (only when no server songs count), then
     * server songs, or stream and Spotify songs when the server content version is 0. Local album
     * songs come next, then local songs when not merged, then otherAppSongs, with user-added songs
     * inserted once. The source lists are then nulled, so a second call throws; ensurePlayable
     * guards for this by checking providerSongs first.
     */
    private void composePlaylist(boolean merged) {
        playlist.clear();
        int serverCount = serverAddSongs.size();
        // If the content version key is absent from ServerContentSync's preferences, stored server
        // songs are ignored even when there are some.
        boolean fromProfiler = ServerContentSync.peekInstance().prefs.getInt(ServerContentSync.CONTENT_VERSION_KEY, -1) == -1;
        if (fromProfiler) {
            serverCount = 0;
        }

        if (serverCount == 0) {
            playlist.addAll(providerSongs);
            PlaybackTracker playbackTracker = SysApplication.getInstance().playbackTracker;
            if (playbackTracker != null) {
                playbackTracker.createSongLists(providerSongs.size());
            }
            // At this point the playlist holds only provider songs, so positions in
            // server_app_song_id line up with album track positions.
            applyRawSongIds();
        }

        if (serverCount > 0) {
            playlist.addAll(serverAddSongs);
            PlaybackTracker playbackTracker = SysApplication.getInstance().playbackTracker;
            if (playbackTracker != null) {
                playbackTracker.createSongLists(serverCount);
            }
        } else if (ServerContentSync.peekInstance().getServerContentVersion() == 0) {
            if (streamSongs.size() > 0) {
                playlist.addAll(streamSongs);
            }
            if (spotifySongs.size() > 0) {
                playlist.addAll(spotifySongs);
            }
        }

        if (localAlbumSongs.size() > 0) {
            playlist.addAll(localAlbumSongs);
        }

        // The flag ensures insertUserAddSongs runs exactly once. When not merged and no local
        // songs exist, it runs before otherAppSongs are added, so its placeholder search covers
        // only the entries already in the list.
        boolean inserted = false;
        if (merged == false) {
            if (myMusicSongs.size() > 0) {
                playlist.addAll(myMusicSongs);
            } else {
                insertUserAddSongs();
                inserted = true;
            }
        }

        otherAppSongs.size();
        playlist.addAll(otherAppSongs);
        if (!inserted) {
            insertUserAddSongs();
        }

        providerSongs.clear();
        providerSongs = null;
        streamSongs.clear();
        streamSongs = null;
        spotifySongs.clear();
        spotifySongs = null;
        myMusicSongs.clear();
        myMusicSongs = null;
        otherAppSongs.clear();
        otherAppSongs = null;
        localAlbumSongs.clear();
        localAlbumSongs = null;
        savedMyMusicSongs.clear();
        savedMyMusicSongs = null;
        ownPackageSongs.clear();
        ownPackageSongs = null;
        playlistChanged = true;
        assignAllTypes();
        new StringBuilder("composePlayList - size: ").append(playlist.size());
    }

    /**
     * The type must be set on every entry before playback code reads songType.
     */
    public final void assignAllTypes() {
        for (Song item: playlist) {
            assignItemType(item);
        }
    }

    /**
     * The first matching rule wins, so the order matters. A hidden album song is typed FROM_REWARD
     * even though its package is the app's own. For a "quarador.android" package, an empty uri
     * gives TYPE_ID, a non-empty filePath gives IN_STREAM, and a uri with no filePath gives
     * MYMUSIC_TO_ALBUM.
     */
    private static void assignItemType(Song item) {
        String pkg = item.packageName;
        String songUrl = item.songUri;
        String path = item.filePath;
        if (MediaUrls.isSoundcloudUrl(songUrl)) {
            item.songType = PlaySource.TYPE_SOUNDCLOUD_LINK;
        } else if (item.hidden) {
            item.songType = PlaySource.TYPE_FROM_REWARD;
        } else if ("MyMusic".equals(pkg)) {
            item.songType = PlaySource.TYPE_MY_MUSIC;
        }
        else if (pkg.startsWith("quarador.android") && TextUtils.isEmpty(songUrl)) {
            item.songType = PlaySource.TYPE_ID;
        }
        else if (!TextUtils.isEmpty(path)) {
            item.songType = PlaySource.TYPE_IN_STREAM;
        }
        else if (pkg.startsWith("quarador.android") && !TextUtils.isEmpty(songUrl) && TextUtils.isEmpty(path)) {
            item.songType = PlaySource.TYPE_MYMUSIC_TO_ALBUM;
        }
        else {
            item.songType = PlaySource.TYPE_NO_DEFINE;
            Log.e("Playlist", "setPlaylistItemType - NO_DEFINE - " + item.title + ", " + item.song);
        }
    }

    /**
     * Puts user-added songs before the first "MyMusic"/"My Music" entry, or appends them when
     * there is none. For example, [A, B, placeholder] with user songs U1 and U2 becomes [A, B, U1,
     * U2, placeholder].
     */
    private void insertUserAddSongs() {
        if (userAddSongs.size() == 0) {
            return;
        }

        int musicIndex = 0;
        int size = playlist.size();
        for ( ; musicIndex < size; ++musicIndex) {
            Song item = playlist.get(musicIndex);
            if ("MyMusic".equals(item.packageName) && "My Music".equals(item.title)) {
                break;
            }
        }

        if (musicIndex < size) {
            playlist.addAll(musicIndex, userAddSongs);
        } else {
            playlist.addAll(userAddSongs);
        }
    }

    /**
     * For each raw resource field whose name equals a ProfileField's avatarUrl, the first playlist
     * song equal to that entry's bio gets duration from rank and state from count. It also takes
     * version and fileName from server_app_song_id at the same position, when that array is long
     * enough. Any exception, such as the class lookup failing, ends matching silently and leaves
     * the remaining items as they are.
     */
    public final void applyRawSongIds() {
        if (playlist.isEmpty()) {
            return;
        }

        int playlistSize = playlist.size();
        Resources resources = context.getResources();
        int[] songIndices = resources.getIntArray(R.array.server_app_song_id);
        try {
            Class<?> rawClass = Class.forName("mobi.quarador.music.kristineelezaj.R$raw");
            Field[] fields = rawClass.getFields();
            ProfileField[] rawEntries = ProfileField.values();
            for (Field field : fields) {
                for (ProfileField entry : rawEntries) {
                    String urlName = entry.avatarUrl;
                    if (urlName.equals(field.getName())) {
                        for (int j = 0; j < playlistSize; ++j) {
                            Song item = playlist.get(j);
                            if (item.song.equals(entry.bio)) {
                                item.duration = entry.rank;
                                item.state = entry.count;
                                if (j < songIndices.length) {
                                    item.version = songIndices[j];
                                    item.fileName = String.valueOf(songIndices[j]);
                                    item.modifyVersion = "";
                                }
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception ig) {
        }
    }

    /**
     * Counts selected entries only within the leading run of own-package songs. If that count is
     * zero and the first entry is own-package, the first entry is selected. For example,
     * [own(off), own(off), other] selects index 0.
     */
    private void selectFirstOwnSong() {
        int selectCount = 0;
        int ownIndex = 0;
        int myCount = playlist.size();
        for ( ; ownIndex < myCount; ++ownIndex) {
            Song item = playlist.get(ownIndex);
            if (ownPackageName.equals(item.packageName)) {
                if (item.selected) {
                    ++selectCount;
                }
            } else {
                break;
            }
        }

        if (!playlist.isEmpty() && selectCount == 0) {
            Song first = playlist.get(0);
            if (ownPackageName.equals(first.packageName)) {
                first.selected = true;
            }
        }
    }

    /**
     * Returns the duration field, which readServerAddDb and applyRawSongIds fill with the song id.
     * An out-of-range index throws to the caller.
     */
    public final int getCurrentSongId() {
        if (!playlist.isEmpty()) {
            Song item = playlist.get(currentSongIndex);
            return item.duration;
        }

        return 0;
    }

    public final String getCurrentSongUri() {
        if (!playlist.isEmpty()) {
            Song item = playlist.get(currentSongIndex);
            String uri = item.songUri;
            if (uri != null) {
                return uri;
            }
        }

        return "";
    }

    public final String getCurrentPreviewUrl() {
        if (!playlist.isEmpty()) {
            Song item = playlist.get(currentSongIndex);
            String preview = item.preview;
            if (preview != null) {
                return preview;
            }
        }

        return "";
    }

    /**
     * Steps back to the nearest selected entry without wrapping. For example, from 3 with only
     * index 1 selected it lands on 1; if nothing before 3 is selected, it stays on 3. Either way
     * it restarts the auto-advance countdown.
     */
    public final void playPrevious() {
        int saveIndex = currentSongIndex;
        do {
            --currentSongIndex;
            if (currentSongIndex < 0) {
                currentSongIndex = saveIndex;
                break;
            }

            Song current = playlist.get(currentSongIndex);
            if (current.selected) {
                break;
            }
        } while (true);

        Song s = playlist.get(currentSongIndex);
        setLastSong(s);
        scheduleAutoAdvance();
    }

    /**
     * Finds the first entry matching the recorded identity, or falls back to 0 when none matches,
     * and writes the identity to preferences on every call.
     */
    public final void restoreLastSongIndex() {
        if (playlist != null) {
            int playlistSize = playlist.size();
            int j = 0;
            for ( ; j < playlistSize; ++j) {
                Song item = playlist.get(j);
                if (item != null && isLastSongItem(item)) {
                    break;
                }
            }

            currentSongIndex = j >= playlistSize ? 0 : j;
            saveLastSongToPref();
        }
    }

    /**
     * Steps forward to the next selected entry, wrapping once. For example, with size 5, start 3
     * and only index 1 selected, it visits 4, 0 and 1 and stops on 1. With nothing selected it
     * visits 4, 0, 1 and 2, then stops back on 3, which is never checked itself. It returns true
     * only for an empty list.
     */
    public final boolean playNext() {
        if (0 == playlist.size()) {
            currentSongIndex = 0;
            return true;
        }

        restoreLastSongIndex();
        int savePosition = currentSongIndex;
        Song songItem = playlist.get(savePosition);
        String packageName = songItem.packageName;
        String song = songItem.song;
        String songUri = songItem.songUri;
        boolean wrapped = false;
        Song current;
        do {
            ++currentSongIndex;
            if (currentSongIndex >= playlist.size()) {
                currentSongIndex = 0;
                wrapped = true;
            }
            if (wrapped && currentSongIndex >= savePosition) {
                currentSongIndex = savePosition;
                break;
            }

            current = playlist.get(currentSongIndex);
            if (current.selected) {
                break;
            }
        } while (true);

        Song s = playlist.get(currentSongIndex);
        setLastSong(s);
        String pkg = s.packageName;
        // If the next song belongs to another "quarador.android" package, the song being left is
        // saved to preferences as the last song. The identity is then cleared, the index reset to
        // 0, and no auto-advance is scheduled.
        if (!pkg.equals(ownPackageName) && pkg.startsWith("quarador.android")) {
            lastSongPackage = packageName;
            lastSongName = song;
            lastSongUri = songUri;
            saveLastSongToPref();
            lastSongUri = "";
            lastSongName = "";
            lastSongPackage = "";
            currentSongIndex = 0;
            return false;
        }

        scheduleAutoAdvance();
        return false;
    }

    /**
     * Removing the callbacks first keeps at most one pending post, so each move restarts the
     * five-second countdown.
     */
    private void scheduleAutoAdvance() {
        handler.removeCallbacks(autoAdvanceTask);
        handler.postDelayed(autoAdvanceTask, 5000L);
    }

    public final void setLastSong(Song item) {
        lastSongPackage = item.packageName;
        lastSongName = item.song;
        lastSongUri = item.songUri;
    }

    /**
     * Matches when package and name are equal and either both uris are null or both are equal and
     * non-null. For example, an item with a null uri against a recorded uri "x" does not match. A
     * null package or name on the item throws; the exception is logged and the result is false.
     */
    private boolean isLastSongItem(Song item) {
        boolean result = false;
        try {
            if (item.packageName.equals(lastSongPackage) && item.song.equals(lastSongName)) {
                if (item.songUri != null || lastSongUri != null) {
                    if (item.songUri != null && item.songUri.equals(lastSongUri))
                        result = true;
                } else {
                    result = true;
                }
            }
        } catch (Exception e) {
            Log.e("Playlist", "isLastSongItem - item: " + item);
        }

        return result;
    }

    /**
     * Looks the item up by reference, not by equals, so a copy that is not in the list does
     * nothing. Own and "MyMusic" songs start MusicService with ASSIGNED_PLAY. Any other package's
     * app is launched with the song name as the extra "AssignedSongName".
     */
    public final void playSong(Song item) {
        int position = 0;
        int max = playlist.size();
        for ( ; position < max; ++position) {
            Song song = playlist.get(position);
            if (song == item) {
                break;
            }
        }
        if (position >= max) {
            return;
        }

        Song song = playlist.get(position);
        if (song.packageName.equals(ownPackageName) || song.packageName.equals("MyMusic")) {
            currentSongIndex = position;
            Song s = playlist.get(position);
            setLastSong(s);
            Intent intent = new Intent(context, MusicService.class);
            intent.setAction(ActionNames.ASSIGNED_PLAY);
            context.startService(intent);
        } else {
            currentSongIndex = 0;
            // Launch the other music app and pass the chosen song name
            mobi.quarador.music.aggregate.PlaylistManager controller = mobi.quarador.music.aggregate.PlaylistManager.instance;
            String packageName = song.packageName;
            String assignedSongName = song.song;
            new StringBuilder("gotoOtherMusicApp - packageName: ").append(packageName).append(", assignedSongName: ")
                    .append(assignedSongName);
            // The launching flag of the aggregate-package controller blocks a re-entrant launch
            // while startActivity runs.
            if (!controller.launching) {
                controller.launching = true;
                Intent launchIntent = controller.context.getPackageManager().getLaunchIntentForPackage(packageName);
                if (launchIntent != null) {
                    controller.otherAppLaunched = true;
                    mobi.quarador.music.aggregate.PlaylistManager.beforeLaunchOtherApp();
                    if (assignedSongName != null) {
                        launchIntent.putExtra("AssignedSongName", assignedSongName);
                    }
                    // Starting an activity from a context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    controller.context.startActivity(launchIntent);
                }
                controller.launching = false;
            }
        }
    }

    // Reports the tapped song once the current play request has been handled.
    public final void doAmplitudePlayerPlaylistTrackTap() {
        handler.post(new PlaylistPlayEvent(this));
    }

    /**
     * Only the first entry whose name matches exactly becomes current and is marked selected; with
     * no match, nothing changes.
     */
    public final void selectSongByName(String name) {
        int max = playlist.size();
        for (int i = 0; i < max; ++i) {
            Song song = playlist.get(i);
            if (song.song.equals(name)) {
                currentSongIndex = i;
                Song s = playlist.get(i);
                setLastSong(s);
                s = playlist.get(currentSongIndex);
                s.selected = true;
                break;
            }
        }
    }

    /**
     * TYPE_ID and any type not listed give "". contentType "3" overrides the type with the login
     * state. If an exception occurs, it is logged and the value set so far is returned.
     */
    public final String getPlayingSongType() {
        String songType = "";
        try {
            Song song = playlist.get(currentSongIndex);
            switch (song.songType) {
                case TYPE_ID:
                    break;
                case TYPE_MY_MUSIC:
                    songType = "myMusic";
                    break;
                case TYPE_SOUNDCLOUD_LINK:
                    songType = "soundcloud";
                    break;
                case TYPE_IN_STREAM:
                    songType = "url";
                    break;
            }

            final String contentType = song.contentType;
            if ("3".equals(contentType)) {
                final SpotifyManager spotifyMgr = SpotifyManager.getExistingInstance();
                songType = spotifyMgr.isLoggedIn() ? "spotify-premium" : "spotify-preview";
            }
        } catch (Exception ex) {
            final String msg = "getPlayingSongType - Exception: " + ex;
            Log.e("Playlist", msg);
        }

        return songType;
    }

    public final boolean ensurePlayable() {
        // composePlaylist releases its source lists, so an empty playlist can only be composed
        // while they are still there.
        if (playlist.isEmpty() && providerSongs != null) {
            composePlaylist(false);
        }

        // Despite its name, this flag records whether any own-package song exists at all.
        boolean noSelected = true;
        for (Song song: playlist) {
            if (ownPackageName.equals(song.packageName)) {
                noSelected = false;
                break;
            }
        }

        boolean result = false;
        // Returns true only when there is no own-package song. Otherwise it moves on via playNext
        // if the current entry is unselected, or restarts the countdown if it is selected.
        if (noSelected) {
            result = true;
        }
        else {
            Song item = playlist.get(currentSongIndex);
            if (!item.selected) {
                playNext();
            } else {
                scheduleAutoAdvance();
            }
        }

        return result;
    }

    /**
     * If no last-song name is recorded, it is taken from the current entry first; the returned
     * name is also passed to AmplitudeUtils.writeData.
     */
    public final String getCurrentSongName() {
        String name;
        if (playlist.size() == 0) {
            name = "";
        } else {
            if (TextUtils.isEmpty(lastSongName)) {
                setLastSong(playlist.get(currentSongIndex));
            }
            name = lastSongName;
            AmplitudeUtils.writeData("", name);
        }

        return name;
    }

    /**
     * Returns the state field, set from the ProfileField count, or 0 when the index is out of
     * range.
     */
    public final int getCurrentLyricId() {
        int id = 0;
        try {
            final Song item = playlist.get(currentSongIndex);
            id = item.state;
            new StringBuilder("getPlayingLyricId - currentSongIndex: ").append(currentSongIndex).append(", lyricId: 0x")
                    .append(Integer.toHexString(id));
        } catch (IndexOutOfBoundsException exception) {
            Log.e("Playlist", "IndexOutOfBoundsException = " + exception);
        }

        return id;
    }

    /**
     * Returns the lyric entry that loadStreamSongs and loadSpotifySongs store in path, or null
     * when the index is out of range.
     */
    public final String getCurrentLyricUrl() {
        String path = null;
        try {
            final Song item = playlist.get(currentSongIndex);
            path = item.path;
        } catch (IndexOutOfBoundsException exception) {
            Log.e("Playlist", "IndexOutOfBoundsException = " + exception);
        }

        return path;
    }

    /**
     * Reads the whole lyric file named by lyricPath. It returns null when there is no path or when
     * any read fails; the failure is logged.
     */
    public final String getCurrentServerLyric() {
        String lyric = null;
        try {
            final Song item = playlist.get(currentSongIndex);
            String lyricPath = item.lyricPath;
            if (lyricPath != null) {
                File lyricFile = new File(lyricPath);
                FileInputStream inStream = new FileInputStream(lyricFile);
                lyric = readStream(inStream);
                inStream.close();
            }
        } catch (IndexOutOfBoundsException iounfe) {
            Log.e("Playlist", "getPlayingServerAddLyric - IndexOutOfBoundsException: " + iounfe);
        } catch (Exception ex) {
            Log.e("Playlist", "getPlayingServerAddLyric - Exception: " + ex);
        }

        return lyric;
    }

    /**
     * Reads with the platform default charset and ends every line with "\n", the last one
     * included. For example, "a\r\nb" becomes "a\nb\n".
     */
    private static String readStream(InputStream stream) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line)
                    .append("\n");
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Re-finds the current index, moves the highlighted flag onto that single entry and refreshes
     * the aggregate adapter. When merged, it also searches the adapter's groups for the
     * highlighted child and passes j - 1 as the child position to select.
     */
    public final void updatePlayIndicator(boolean merged) {
        restoreLastSongIndex();
        final int index = currentSongIndex;
        if (playlist != null && !playlist.isEmpty()) {
            try {
                for (Song item : playlist) {
                    item.highlighted = false;
                }
                Song item = playlist.get(index);
                item.highlighted = true;

                mobi.quarador.music.aggregate.PlaylistManager.instance.adapter.notifyDataSetChanged();
                if (merged) {
                    final PlaylistAdapter mAdapter = mobi.quarador.music.aggregate.PlaylistManager.instance.adapter;
                    int groupCount = mAdapter.getGroupCount();
                    for (int i = 0; i < groupCount; i++) {
                        int childCount = mAdapter.getChildrenCount(i);
                        for (int j = 0; j < childCount; j++) {
                            final Song song = (Song) mAdapter.getChild(i, j);
                            if (song.highlighted) {
                                mobi.quarador.music.aggregate.PlaylistManager.instance.listView.setSelectedChild(i, j - 1, true);
                                return;
                            }
                        }
                    }
                }
            } catch (ArrayIndexOutOfBoundsException outofbounds) {
                Log.e("Playlist", "updatePlayIndicator - ArrayIndexOutOfBoundsException - newIndex: " + index);
            }
        }
    }

    /**
     * Returns null when the index is invalid or the playlist is null.
     */
    public final Song getCurrentSongItem() {
        Song result = null;
        try {
            result = playlist.get(currentSongIndex);
        } catch (Exception e) {
            Log.e("Playlist", "getCurrentSongItem - e: " + e);
        }

        return result;
    }

    /**
     * Inserts at the first "MyMusic" entry, or else at the first entry that is not own-package, or
     * else at the end. Items are walked in reverse and inserted at the same index, so A, B, C end
     * up in order A, B, C. Only EMU_APP and SOUNDCLOUD items become entries, and a uri already in
     * the list, including one from earlier in this same batch, is skipped. Nothing is written to
     * the database here.
     */
    public final void insertExternalSongs(List<PlaylistItem> items) {
        final int itemSize = items.size();
        if (itemSize == 0) {
            return;
        }

        int insertIndex = 0;
        final int playlistSize = playlist.size();
        for ( ; insertIndex < playlistSize; ++insertIndex) {
            Song item = playlist.get(insertIndex);
            if ("MyMusic".equals(item.packageName))
                break;
        }
        if (insertIndex == playlistSize) {
            for (insertIndex = 0; insertIndex < playlistSize; ++insertIndex) {
                Song item = playlist.get(insertIndex);
                if (!this.ownPackageName.equals(item.packageName)) {
                    break;
                }
            }
        }

        for (int k = itemSize - 1; k >= 0; --k) {
            Song songItem = null;
            PlaylistItem item = items.get(k);
            SourceType songType = item.song;
            if (songType == SourceType.TYPE_EMU_APP) {
                // The "Type_" title prefix is the one readUserAddDb keeps when it reloads
                // user-added rows.
                songItem = new Song("MyMusic", "Type_EMUApp", item.title, false, false, 0, item.songUri);
            }
            else if (songType == SourceType.TYPE_SOUNDCLOUD) {
                songItem = new Song("MyMusic", "Type_SoundCloud", item.songName, false, false, 0, item.songUri);
            }

            if (songItem != null) {
                songItem.id = item.subtitle;
                songItem.coverUrl = item.tag;
                assignItemType(songItem);
                boolean duplicated = false;
                final int listSize = playlist.size();
                for (int j = 0; j < listSize; ++j) {
                    Song listItem = playlist.get(j);
                    if (songItem.songUri.equals(listItem.songUri)) {
                        duplicated = true;
                        break;
                    }
                }
                if (!duplicated) {
                    playlist.add(insertIndex, songItem);
                }
            }
        }
    }

    /**
     * Returns null for SoundCloud or Spotify track uris and when searchSongs is null. Otherwise it
     * returns the first search result with the same version.
     */
    public final Song findServerMatch(Song songItem) {
        Song result = null;
        String songUri = songItem.songUri;
        if (MediaUrls.isSoundcloudUrl(songUri)) {

        } else if (MediaUrls.isSpotifyTrack(songUri)) {

        } else if (searchSongs != null) {
            for (Song searchItem : searchSongs) {
                if (searchItem.version == songItem.version) {
                    result = searchItem;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Inserts right after the leading run of own-package songs; for example, [own, own, other]
     * places the new item at index 2.
     */
    public final void insertSongAfterOwn(Song item) {
        item.pending = true;
        assignItemType(item);
        int position = 0;
        int max = playlist.size();
        for ( ; position < max; ++position) {
            Song s = playlist.get(position);
            if (!ownPackageName.equals(s.packageName)) {
                break;
            }
        }
        if (position == max) {
            playlist.add(item);
        } else {
            playlist.add(position, item);
        }
    }

    /**
     * SharedPreferences apply updates memory at once and writes to disk in the background.
     */
    private void saveLastSongToPref() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("pref_last_song_package", lastSongPackage);
        editor.putString("pref_last_song_name", lastSongName);
        editor.putString("pref_last_song_uri", lastSongUri);
        editor.apply();
        new StringBuilder("saveLastSongToPref - name: ").append(lastSongName).append(", uri: ").append(lastSongUri);
    }

    /**
     * Defaults when nothing is stored: package ownPackageName, name "", and uri null.
     */
    public final void loadLastSongFromPref() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        lastSongPackage = settings.getString("pref_last_song_package", ownPackageName);
        lastSongName = settings.getString("pref_last_song_name", "");
        lastSongUri = settings.getString("pref_last_song_uri", null);
        new StringBuilder("loadLastSongFromPref - name: ").append(lastSongName).append(", uri: ").append(lastSongUri);
    }

    /**
     * An index past the end is ignored and no flag changes.
     */
    public final void setCurrentSongFlag(boolean dirty) {
        if (playlist != null && playlist.size() != 0) {
            if (currentSongIndex >= playlist.size()) {

            } else {
                Song s = playlist.get(currentSongIndex);
                if (s != null) {
                    s.dirty = dirty;
                }
            }
        }
    }

    public final void clearSongFlags() {
        if (playlist != null) {
            int size = playlist.size();
            for (int i = 0; i < size; ++i) {
                Song s = playlist.get(i);
                s.dirty = false;
            }
        }
    }

    /**
     * Checks only the leading run of "MyMusic" and own-package entries, stopping at the first
     * other entry. For example, [own(dirty), MyMusic(dirty), other(clean)] gives true, and an
     * empty list also gives true. A true result resets the index to 0.
     */
    public final boolean isAllFlagged() {
        boolean result = true;
        int count = playlist.size();
        for (int i = 0; i < count; ++i) {
            Song song = playlist.get(i);
            String pkg = song.packageName;
            if ("MyMusic".equals(pkg) || pkg.equals(ownPackageName)) {
                if (!song.dirty) {
                    result = false;
                    break;
                }
            }
            else {
                break;
            }
        }

        if (result) {
            currentSongIndex = 0;
        }
        return result;
    }

    /**
     * Counts own-package entries anywhere in the list, and among them those with a Spotify track
     * uri.
     */
    private void countAlbumSongs() {
        if (playlist != null) {
            albumSongCount = 0;
            spotifySongCount = 0;
            int playlistSize = playlist.size();
            for (int i = 0; i < playlistSize; ++i) {
                Song song = playlist.get(i);
                String pkg = song.packageName;
                if (ownPackageName.equals(pkg)) {
                    ++albumSongCount;
                    String url = song.songUri;
                    if (MediaUrls.isSpotifyTrack(url)) {
                        ++spotifySongCount;
                    }
                }
            }
            new StringBuilder("albumSongCount: ").append(albumSongCount)
                    .append(", spotifySongCount: ").append(spotifySongCount);
        }
    }

    /**
     * Returns "" when there is no current item or its photo is empty.
     */
    public final String getCurrentSongPhoto() {
        Song item = getCurrentSongItem();
        if (item == null) {
            return "";
        }

        String photo = item.photo;
        if (TextUtils.isEmpty(photo)) {
            return "";
        }

        return photo;
    }

    // 5 seconds later, advances to the next song unless the player has cancelled this once the
    // chosen song started playing

    public Runnable autoAdvanceTask = new Runnable() {
        @Override
        public void run() {
            playNext();
        }
    };
}
