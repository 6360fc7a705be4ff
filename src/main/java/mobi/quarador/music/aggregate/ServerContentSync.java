/*
 * A singleton that syncs the playlist with server content. fetchServerContent gets the content
 * JSON, and applyContent checks its content_version against the stored client version.
 * parseServerContent fills songList and stores the web video and social links in preferences.
 * Songs are then handled one at a time: downloadNextSong starts DownloadContentService for the
 * song at currentSongIndex, and the service's DownloadEvent reaches onEventServerContentCompleted
 * on the main thread, which advances the index and calls downloadNextSong again until
 * checkAllDownloaded finishes the run. The constructor does not set context, prefs or songList, so
 * callers must set them first. downloadArticons separately fetches sticker zips and unpacks them.
 */
package mobi.quarador.music.aggregate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.p;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import quarador.android.a090manika.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.quarador.music.aggregate.listview.PlaylistAdapter;
import mobi.quarador.music.aggregate.playlist.Song;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.env.EnvSelector;
import mobi.quarador.music.standard.event.DownloadEvent;
import mobi.quarador.music.standard.service.DownloadContentService;
import mobi.quarador.music.standard.util.FileUtils;
import mobi.quarador.music.standard.util.StickerUnpacker;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServerContentSync {

    /**
     * Created lazily by getInstance; peekInstance returns it without creating it, so it can be
     * null.
     */
    private static ServerContentSync instance;

    /**
     * Neither context nor prefs is assigned in this class; callers must set both before any fetch,
     * apply or articon download, which dereference them.
     */
    public Context context;
    public SharedPreferences prefs;
    /**
     * Raw content_version string from the last getServerContentVersion call.
     */
    private String serverVersion;
    /**
     * Text most recently given to applyContent or applyLocalContent; parseServerContent and
     * getServerContentVersion read this field instead of a parameter, so it must be set before
     * they run.
     */
    String contentJson;
    /**
     * Never created here; it must be non-null before parsing, which clears and refills it, and it
     * is indexed by currentSongIndex during a download run.
     */
    public List<Song> songList;

    /**
     * content_version of the content being applied; it becomes the stored client version only when
     * a run completes.
     */
    int serverContentVersion;
    public String playlistName;
    /**
     * True from the start of a download run until checkAllDownloaded ends it.
     */
    public boolean isDownloading;
    /**
     * serverSongCount is the end bound for currentSongIndex; the downloaded and skipped counts
     * only feed built log strings; retryCount counts failed attempts at the current song.
     */
    int serverSongCount, songDownloadedCount, songSkippedCount, retryCount;

    /**
     * Holds the last fully applied content version; applyContent reparses only when the server
     * value is greater, unless manual sync is on.
     */
    public static String CONTENT_VERSION_KEY = "CLIENT_CONTENT_VERSION";
    public static String NEW_PLAYLIST_NOTIFICATION_KEY = "NEW_PLAYLIST_NOTIFICATION";
    /**
     * The web video list is stored as this prefix plus field name and index, e.g.
     * LOCAL_YOUTUBE_DATA_title0, with LOCAL_YOUTUBE_DATA_list_size holding the count.
     */
    public static String YOUTUBE_DATA_PREFIX = "LOCAL_YOUTUBE_DATA_";
    public static String TWITTER_DATA_PREFIX = "LOCAL_TWITTER_DATA_";
    public static String FACEBOOK_DATA_PREFIX = "LOCAL_FACEBOOK_DATA_";
    public static String INSTAGRAM_DATA_PREFIX = "LOCAL_INSTAGRAM_DATA_";
    public static String YOUTUBE_SOCIAL_DATA_PREFIX = "LOCAL_YOUTUBE_SOCIAL_DATA_";
    public static String WEB_LINK_DATA_PREFIX = "LOCAL_WEB_LINK_DATA_";
    public static String ANALYTICS_DATA_PREFIX = "LOCAL_ANALYTICS_DATA_";

    /**
     * When true, applyContent ignores the version check and downloadNextSong does not skip songs
     * already stored; checkAllDownloaded clears it at the end of a run.
     */
    private static String MANUAL_SYNC_KEY = "PREF_MANUAL_SYNC";

    /** Address template of the playlist content; the playlist_s3_download_url resource when not set. */
    public String dynamicUrl;

    public static ServerContentSync getInstance() {
        if (instance == null) {
            instance = new ServerContentSync();
        }
        return instance;
    }

    /**
     * Lets callers check for the singleton without creating it, and so without registering a new
     * EventBus subscriber.
     */
    public static ServerContentSync peekInstance() {
        return instance;
    }

    /**
     * Private so the EventBus registration happens for the single instance only.
     */
    private ServerContentSync() {
        // The download service reports each song through a DownloadEvent.
        EventBus.getDefault().register(this);
    }

    /**
     * Callback after fetch the dynamic content
     */
    final class OnContentResponseCompletedCallback implements ResponseCallback {
        /**
         * Builds the per-URL last-modified key, the same key fetchServerContent reads for
         * If-Modified-Since.
         */
        final String url;
        /**
         * A main-looper handler, so applyContent runs on the main thread.
         */
        final Handler handler;

        public OnContentResponseCompletedCallback(String url, Handler handler) {
            this.url = url;
            this.handler = handler;
        }

        /**
         * Runs on the OkHttp callback thread: it reads the body there, stores it with the
         * last-modified header, and then posts applyContent to the handler so parsing and playlist
         * changes happen on the main thread.
         */
        @Override
        public void onResult(Response response) {
            try {
                final String content = response.body().string();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("resource_string", content);
                String lastModified = response.header("last-modified");
                // If the response has no last-modified header, putString with null removes the
                // key, and the next request reads the default empty string.
                editor.putString("http_last_modified_dynamic_" + url, lastModified);
                editor.commit();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        applyContent(content);
                    }
                });
            } catch (IOException e) {
                Log.e("ServerContent", "IOException - ex: " + e);
            }
        }

        @Override
        public void onCancel() {
            // Any non-success status, including 304 Not Modified, goes here. Nothing is applied;
            // the playlist is only saved.
            PlaylistManager.instance.notifyPlaylistUpdate();
        }
    }

    /**
     * homeActivity chooses the Netroid JSON request, which always applies the response. Otherwise
     * the OkHttp conditional GET is used, which can come back 304 and skip the update. With no
     * network, the playlist is saved at once and nothing is fetched.
     */
    public final void fetchServerContent(boolean homeActivity) {
        // Without a network the current playlist is only saved; no request is made.
        SysApplication application = SysApplication.getInstance();
        if (!application.hasNetwork()) {
            PlaylistManager.instance.notifyPlaylistUpdate();
        } else {
            final String url = getDynamicUrl();
            if (homeActivity) {
                com.duowan.mobile.netroid.b.b_2 request = new com.duowan.mobile.netroid.b.b_2(url, new com.duowan.mobile.netroid.g() {
                    @Override
                    public void a(Object response) {
                        // The content is stored as resource_string before applyContent, so it is
                        // saved even when its version turns out not to be newer.
                        org.json.JSONObject jsonObject = (org.json.JSONObject) response;
                        new StringBuilder("getServerContent - response: ").append(jsonObject);
                        prefs.edit().putString("resource_string", jsonObject.toString()).commit();

                        applyContent(jsonObject.toString());
                    }

                    @Override
                    public void a(NetroidError error) {
                        Log.e("ServerContent", "getServerContent - NetroidError: " + error);
                    }
                }, (byte) 0);
                // Enqueued on the application's request queue for this context; the response is
                // handled in the callback above.
                SysApplication.getInstance().getRequestQueue(context).a(request);
            } else {
                Handler handler = new Handler(context.getMainLooper());
                final OnContentResponseCompletedCallback callback = new OnContentResponseCompletedCallback(url, handler);
                // The same key that onResult writes, so the header carries the last-modified value
                // from the previous successful response for this exact URL.
                String ifModSincePref = "http_last_modified_dynamic_" + url;
                // This local reads the default shared preferences rather than the prefs field,
                // which is what onResult writes through.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences((context));
                String lastMod = prefs.getString(ifModSincePref, "");
                // On the first request lastMod is empty, and an empty If-Modified-Since header is
                // sent.
                Request request = new Request.Builder().addHeader("If-Modified-Since", lastMod).url(url).build();
                application.getHttpClient().newCall(request).enqueue(new com.squareup.okhttp.Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        new StringBuilder("onFailure - e: ").append(e);
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        new StringBuilder("Response status: ").append(response.code());

                        // isSuccessful is true for codes 200 to 299.
                        if (response.isSuccessful()) {
                            if (callback != null) {

                                callback.onResult(response);
                            }
                        } else {
                            if (callback != null) {
                                callback.onCancel();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Turns on the adapter's progress indicator while downloads run; checkAllDownloaded turns it
     * off. Nothing happens when no adapter is attached.
     */
    public static void notifyListViewLoading() {
        PlaylistAdapter adapter = PlaylistManager.instance.adapter;
        if (adapter != null) {
            adapter.showProgress = true;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills %%env%% with the environment name and %%appName%% with the last segment of the package
     * name. For example, package a.b.demo gives appName demo. With no dot, lastIndexOf returns -1
     * and the whole package name is used.
     */
    public String getDynamicUrl() {
        // Replace url
        String env = EnvSelector.getEnvName();
        String fullPkg = context.getPackageName();
        int index = fullPkg.lastIndexOf(".");
        String appName = fullPkg.substring(index + 1, fullPkg.length());
        String url = (dynamicUrl != null ? dynamicUrl : context.getString(R.string.playlist_s3_download_url))
                .replace("%%env%%", env)
                .replace("%%appName%%", appName);

        return url;
    }

    String loadJsonFromAsset() {
        String json = null;
        try {
            InputStream is = context.getAssets().open("dynamics.txt");
            // The buffer is sized by available() and filled by a single read call; the bytes are
            // decoded as UTF-8, and null is returned on IOException.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            Log.e("ServerContent", "loadJSONFromAsset - ex: " + ex);
            return null;
        }
        return json;
    }

    /**
     * Applies content only when its content_version is greater than the stored client version, or
     * when manual sync is on. For example, server 12 against client 11 is applied, while 11
     * against 11 is skipped. An unreadable version counts as 0.
     */
    void applyContent(String inContent) {
        contentJson = inContent;

        if (!TextUtils.isEmpty(contentJson)) {
            serverContentVersion = getServerContentVersion();
            int clientContentVersion = prefs.getInt(CONTENT_VERSION_KEY, 0);
            if (serverContentVersion > clientContentVersion || isManualSync()) {
                parseServerContent();
                // With zero parsed songs no run starts, so the client version is not updated and
                // isDownloading is not changed.
                if (serverSongCount > 0) {
                    isDownloading = true;
                    notifyListViewLoading();

                    // Move the own package songs out of the playlist first
                    mobi.quarador.music.aggregate.playlist.PlaylistManager playlistRepository = mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance();
                    // Uses the iterator's remove, so songs can be moved into the new searchSongs
                    // list while the playlist is being walked; downloaded songs come back later
                    // through updatePlaylistForServer.
                    if (playlistRepository.playlist != null) {
                        playlistRepository.searchSongs = new ArrayList();
                        Iterator<Song> iterator = playlistRepository.playlist.iterator();
                        while (iterator.hasNext()) {
                            Song song = iterator.next();
                            if (playlistRepository.ownPackageName.equals(song.packageName)) {
                                playlistRepository.searchSongs.add(song);
                                iterator.remove();
                            }
                        }
                    }

                    // Sized from songList after parseServerContent has refilled it.
                    SysApplication.getInstance().playbackTracker.createSongLists(songList.size());

                    // The index and counters reset before the first downloadNextSong, which then
                    // moves forward one song per DownloadEvent or skip.
                    currentSongIndex = 0;
                    songDownloadedCount = songSkippedCount = retryCount = 0;
                    downloadNextSong();
                }
            }
        }
    }

    /**
     * Parses the given content and puts every parsed song straight into the playlist, with no
     * version check, no downloads and no change to the stored client version. It then marks local
     * dynamic content as done.
     */
    void applyLocalContent(String inContent) {
        contentJson = inContent;

        if (!TextUtils.isEmpty(contentJson)) {
            parseServerContent();
            for (Song song : songList) {
                updatePlaylistForServer(song);
            }
            mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance().assignAllTypes();
            markLocalDynamicDone();
        }
    }

    public void markLocalDynamicDone() {
        // apply writes asynchronously; this is also called at the end of every download run.
        prefs.edit().putBoolean("local_dynamic_done",true).apply();
    }

    /**
     * Rebuilds songList from song_list and then rewrites the web video and social link preferences
     * from social_list. A JSONException at any step is logged and ends parsing, so the later steps
     * are skipped.
     */
    void parseServerContent() {
        int songCount;
        // Every song gets the artistName string resource as its album name, not a value from the
        // JSON.
        String albumName = context.getString(R.string.artistName);

        try {
            JSONObject serverContent = new JSONObject(contentJson);
            // artist is required. A missing key throws before songList is cleared, which leaves
            // the previous list in place.
            String contentArtist = serverContent.getString( "artist");
            new StringBuilder("version: ").append(serverVersion).append(", artist: ").append(contentArtist).append(", album: ").append(albumName);
            songList.clear();

            // get song_list
            JSONArray songJsonList = serverContent.getJSONArray("song_list");
            songCount = songJsonList.length();

            // walk through the song_list array
            for (int i = 0; i < songCount; i++) {
                JSONObject song = songJsonList.getJSONObject(i);
                // Keys read with getString are required for each song; optString and optJSONObject
                // give an empty string or null when a key is absent.
                String appSongId = song.getString("app_song_id");
                String contentName = song.getString("song_name");
                String contentPath = song.getString("song_path");
                String lyricPath = song.getString("android_lyric_path");
                String modifyVersion = song.getString("modify_version");
                String contentType = song.getString("content_type");
                String preview = song.optString("song_preview");
                String songPhoto = song.optString("song_photo");

                String cover = "";
                JSONObject album = song.optJSONObject("album");
                if (album != null) {
                    cover = album.optString("cover");
                }
                String previewUri = "";
                String token = "";
                JSONObject meta = song.optJSONObject("meta");
                if (meta != null) {
                    previewUri = meta.optString("preview");
                    token = meta.optString("token");
                }

                new StringBuilder("Song").append(i).append(" -  appSongId: ").append(appSongId)
                        .append(", songName: ").append(contentName)
                        .append(", songPath: ").append(contentPath)
                        .append(", lyricPath: ").append(lyricPath)
                        .append(", modifyVersion: ").append(modifyVersion)
                        .append(", content_type: ").append(contentType)
                        .append(", songPreview: ").append(preview)
                        .append(", songPhoto: ").append(songPhoto)
                        .append(", cover: ").append(cover)
                        .append(", preview: ").append(previewUri)
                        .append("token: ").append(token);

                // Create Song item
                Song item = new Song(playlistName, albumName, contentName, true, false, 0, contentPath);
                // app_song_id must be a decimal integer string. It becomes both the numeric
                // version, which is matched against DownloadEvent.songId, and the fileName sent as
                // CONTENT_SONG_INDEX. A non-numeric value throws NumberFormatException, which the
                // JSONException catch does not handle.
                if (appSongId != null) {
                    int id = Integer.valueOf(appSongId);
                    item.version = id;
                    item.fileName = appSongId;
                }
                item.lyricPath = lyricPath;
                item.serverModifyVersion = modifyVersion;
                item.contentType = contentType;
                item.preview = preview;
                item.photo = songPhoto;
                // The album cover replaces song_photo, and meta.preview replaces song_preview;
                // each is an empty string when its object is absent.
                item.photo = cover;
                item.preview = previewUri;
                songList.add(item);
            }

            // Set only when the whole song loop has succeeded.
            serverSongCount = songList.size();

            // Clear the stored web video list before saving the new one
            prefs.edit().putInt(YOUTUBE_DATA_PREFIX + "list_size", 0).apply();

            // Collect the web video list
            JSONObject socialLink = serverContent.getJSONObject("social_list");
            JSONArray webLinks = socialLink.getJSONArray("webvideo");
            int size = webLinks.length();
            List<ContentFlags> list = new ArrayList<ContentFlags>();
            for (int i = 0; i < size; i++) {
                JSONObject webLink = webLinks.getJSONObject(i);
                // ContentFlags fields hold the web video values under other names: name holds
                // webvideo_keyid, path the title, url the content and version the type.
                // saveWebVideoList writes them back under matching keys.
                ContentFlags item = new ContentFlags();
                item.name = webLink.getString("webvideo_keyid");
                item.path = webLink.getString("webvideo_title");
                item.url = webLink.getString("webvideo_content");
                item.version = webLink.getString("webvideo_type");
                list.add(item);
            }
            // An empty list writes nothing, so list_size stays at the 0 stored above; old indexed
            // entries remain but fall outside the list size.
            saveWebVideoList(list);

            if (socialLink != null) {
                SharedPreferences.Editor editor = prefs.edit();

                // Each network's link is written only when present and non-null; an absent one
                // keeps the value stored before.
                putSocialLink(editor, TWITTER_DATA_PREFIX, socialLink, "twitter", "twitter_link");
                putSocialLink(editor, FACEBOOK_DATA_PREFIX, socialLink, "facebook", "facebook_link");
                putSocialLink(editor, INSTAGRAM_DATA_PREFIX, socialLink, "instagram", "instagram_link");
                putSocialLink(editor, YOUTUBE_SOCIAL_DATA_PREFIX, socialLink, "youtube", "youtube_link");
                putSocialLink(editor, WEB_LINK_DATA_PREFIX, socialLink, "weblink", "weblink_link");
                putSocialLink(editor, ANALYTICS_DATA_PREFIX, socialLink, "analytics", "analytics_link");

                editor.apply();
            }

        } catch (JSONException e) {
            Log.e("ServerContent", "parseServerContent - JSONException: " + e);
        }
    }

    /**
     * For example, two items write keyId0 through type1 and set list_size to 2, all in one editor
     * apply.
     */
    private void saveWebVideoList(List<ContentFlags> webLinks) {
        int listSize = webLinks.size();

        if(listSize==0)
            return;

        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < listSize; i++) {
            ContentFlags item = webLinks.get(i);
            editor.putString(YOUTUBE_DATA_PREFIX + "keyId" + i, item.name);
            editor.putString(YOUTUBE_DATA_PREFIX + "title" + i, item.path);
            editor.putString(YOUTUBE_DATA_PREFIX + "content" + i, item.url);
            editor.putString(YOUTUBE_DATA_PREFIX + "type" + i, item.version);
        }
        editor.putInt(YOUTUBE_DATA_PREFIX + "list_size", listSize);
        editor.apply();
    }

    /**
     * Reads socialLink[object][link], e.g. object twitter with link twitter_link, and stores it
     * under prefsKey. JSON null or a missing key at either level returns without writing, and
     * errors are logged so one bad entry does not stop the others.
     */
    private static void putSocialLink(SharedPreferences.Editor editor, String prefsKey, JSONObject socialLink, String object, String link) {
        if (socialLink == null || socialLink.isNull(object)) {
            return;
        }
        try {
            JSONObject twitterLink = socialLink.getJSONObject(object);
            if (twitterLink == null || twitterLink.isNull(link)) {
                return;
            }
            String url = twitterLink.getString(link);
            new StringBuilder("setPrefSocialLinkData: ").append(object).append(": ").append(url);
            editor.putString(prefsKey, url);
        } catch (JSONException e) {
            Log.e("ServerContent", "setPrefSocialLinkData: " + e);
        }
    }

    /**
     * content_version is a string in the JSON that is parsed as an int, so "12" gives 12. Empty
     * content, a missing key or a non-numeric value gives 0.
     */
    public int getServerContentVersion() {
        int version = 0;

        if (!TextUtils.isEmpty(contentJson)) {
            try {
                JSONObject serverContent = new JSONObject(contentJson);
                serverVersion = serverContent.getString("content_version");
                version = Integer.valueOf(serverVersion);
            } catch (JSONException e) {
                Log.e("ServerContent", "getServerContentVersion - JSONException: " + e);
            } catch (Exception e) {
                Log.e("ServerContent", "getServerContentVersion - Exception: " + e);
            }
        }

        return version;
    }

    public void setNewPlaylistNotification(boolean flag) {
        prefs.edit().putBoolean(NEW_PLAYLIST_NOTIFICATION_KEY, flag).apply();
    }

    /**
     * Position in songList of the song being processed. Each success, skip or abandoned retry
     * advances it, and reaching serverSongCount ends the run.
     */
    int currentSongIndex = 0;

    /**
     * Handles the song at currentSongIndex. It ends the run when past the last song and skips the
     * song when offline or when a stored copy is current. Otherwise it starts the download service
     * and returns, and the next step comes from onEventServerContentCompleted. A skip calls
     * moveToNextSong, which calls back here, so a series of skips is a chain of nested calls.
     */
    void downloadNextSong() {
        new StringBuilder("downloadMainAddMusic - serverSongCount: ").append(serverSongCount)
                .append(", songDownloaded: ").append(songDownloadedCount)
                .append(", songSkipped: ").append(songSkippedCount);
        // When the index is past the end, checkAllDownloaded performs all end-of-run work and
        // returns true.
        if (checkAllDownloaded()) {
            return;
        }
        if (!SysApplication.getInstance().hasNetwork()) {
            // 네트워크에 연결되지 않을 경우 pass 할 곡 수를 그 만큼 증가시키고 downloadNextSong을 다시 호출한다.
            songSkippedCount++;
            moveToNextSong();
        } else {
            Song song = songList.get(currentSongIndex);

            // Outside manual sync, a stored song whose modify version is not older than the server's is skipped.
            if (!isManualSync()) {
                // When a stored match exists, both modify versions are parsed as ints. If the
                // stored one is equal or newer, e.g. stored 3 against server 3, the stored track
                // goes back into the playlist and the download is skipped. Stored 2 against server
                // 3 is downloaded.
                Song existDownloadedTrack = mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance().findServerMatch(song);
                if (existDownloadedTrack != null) {
                    new StringBuilder("backupSong - id: ").append(existDownloadedTrack.version)
                            .append(", name: ").append(existDownloadedTrack.song)
                            .append(", modify_version: ").append(existDownloadedTrack.modifyVersion);
                    int _modifyVersion = Integer.valueOf(song.serverModifyVersion);
                    int modifyVersion = Integer.valueOf(existDownloadedTrack.modifyVersion);
                    if (modifyVersion >= _modifyVersion) {
                        updatePlaylistForServer(existDownloadedTrack);
                        songSkippedCount++;
                        moveToNextSong();
                        return;
                    }
                }
            }

            // Start the downloading service
            Intent intent = new Intent(context, DownloadContentService.class);
            // These extras come back in the DownloadEvent; onEventServerContentCompleted matches
            // its songId to this song's version.
            intent.putExtra("CONTENT_SONG_ALBUM", song.title);
            intent.putExtra("CONTENT_SONG_NAME", song.song);
            intent.putExtra("CONTENT_SONG_INDEX", song.fileName);
            intent.putExtra("CONTENT_SONG_PATH", song.songUri);
            intent.putExtra("CONTENT_SONG_ID", String.valueOf(song.version));
            intent.putExtra("CONTENT_LYRIC_PATH", song.lyricPath);
            intent.putExtra("CONTENT_SERVER_MODIFY_VERSION", song.serverModifyVersion);
            intent.putExtra("CONTENT_TYPE", song.contentType);
            intent.setAction("mobi.quarador.music.standard.DOWNLOAD");
            // startService returns at once; the run continues when the service posts its
            // DownloadEvent.
            context.startService(intent);
        }
    }

    /**
     * Used for skips; it resets retryCount so the next song gets its own 5 retries.
     */
    private void moveToNextSong() {
        currentSongIndex++;
        retryCount = 0;
        downloadNextSong();
    }

    /**
     * Runs the end-of-run work once currentSongIndex reaches serverSongCount: it finalizes and
     * saves the playlist, stores the content version, raises the new-playlist flag, clears the
     * downloading and manual-sync state, hides the progress indicator and updates MainActivity if
     * one exists.
     */
    private boolean checkAllDownloaded() {
        if (currentSongIndex >= serverSongCount) {
            mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance().assignAllTypes();
            mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance().playlistChanged = true;
            PlaylistManager.instance.notifyPlaylistUpdate();

            // Save the server content version
            int version = serverContentVersion;
            // The version is saved only here, so a run cut short is redone on the next fetch of
            // the same content.
            prefs.edit().putInt(CONTENT_VERSION_KEY, version).apply();
            setNewPlaylistNotification(true);

            isDownloading = false;
            // After this, applyContent depends on the version comparison again.
            setManualSync(false);

            // Notify listView
            PlaylistAdapter adapter = PlaylistManager.instance.adapter;
            if (adapter != null) {
                adapter.showProgress = false;
                adapter.notifyDataSetChanged();
            }

            // Mark the local dynamic content as done in shared prefs
            markLocalDynamicDone();

            new StringBuilder("downloadCompleted - serverSongCount: ").append(serverSongCount)
                    .append(", songDownloaded: ").append(songDownloadedCount)
                    .append(", songSkipped: ").append(songSkippedCount);

            try {
                // Exceptions from the activity are logged, so they cannot undo the completion
                // already saved above.
                MainActivity activity = MainActivity.getInstance();
                if (activity != null) {
                    activity.setImageSelected(true);
                }
            } catch (Exception ex) {
                Log.e("ServerContent", "setMusicSyncDot(true): " + ex);
            }

            return true;
        }
        return false;
    }

    public boolean isManualSync() {
        // Read from preferences on each call, so the flag set here holds across restarts.
        return prefs.getBoolean(MANUAL_SYNC_KEY, false);
    }

    public void setManualSync(boolean sync) {
        // commit writes synchronously, so the new value is stored before this returns.
        prefs.edit().putBoolean(MANUAL_SYNC_KEY, sync).commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventServerContentCompleted(DownloadEvent event) {
        String albumName = event.album;
        String songName = event.songName;
        String songFileName = event.songIndex;
        String songPath = event.songPath;
        String downloadFilePath = event.filePath;
        String songId = event.songId;
        String lyricPath = event.lyricFilePath;
        String musicModifyVersion = event.serverModifyVersion;
        boolean ok = event.success;

        new StringBuilder("onEventServerContentCompleted - isValid: ").append(ok)
                .append(", album: ").append(albumName)
                .append(", songName: ").append(songName)
                .append(", songIndex: ").append(songFileName)
                .append(", songPath: ").append(songPath)
                .append(", filePath: ").append(downloadFilePath)
                .append(", songId: ").append(songId)
                .append(", lyricFilePath: ").append(lyricPath)
                .append(", serverModifyVersion: ").append(musicModifyVersion);
        try {
            if (ok) {
                int size = songList.size();
                // An event that arrives when the index is already past the list does nothing, so
                // it cannot restart a finished run.
                if (currentSongIndex < size) {
                    Song song = songList.get(currentSongIndex);

                    // For URLs accepted by this MediaUrls check, the match is by path: the event's
                    // songPath must equal the stored songUri. Other songs are matched by numeric
                    // id.
                    if (MediaUrls.isSoundcloudUrl(song.songUri)) {
                        if (!TextUtils.isEmpty(songPath) && songPath.equals(song.songUri)) {
                            song.songUri = songPath;
                            song.lyricPath = lyricPath;
                            song.modifyVersion = musicModifyVersion;
                            updatePlaylistForServer(song);
                        }
                    } else {
                        // A non-numeric songId throws here; the outer catch logs it and the run
                        // does not advance.
                        if (song.version == Integer.valueOf(songId)) {
                            song.filePath = downloadFilePath;
                            song.lyricPath = lyricPath;
                            song.modifyVersion = musicModifyVersion;
                            updatePlaylistForServer(song);
                        }
                    }

                    // The counter and the index advance even when the event did not match the
                    // current song.
                    songDownloadedCount++;
                    currentSongIndex++;
                    downloadNextSong();
                }
            } else {
                // try to retry if failed
                if (++retryCount <= 5) {
                    downloadNextSong();
                } else {
                    retryCount = 0;
                    // An abandoned song is still counted in songDownloadedCount, which only feeds
                    // log strings.
                    songDownloadedCount += 1;
                    currentSongIndex++;
                    ToastHelper.makeToastFromResource(context, R.string.err_playlist_dynamic_download_song, Toast.LENGTH_LONG).show();
                    downloadNextSong();
                }
            }
        } catch (Exception ex) {
            Log.e("ServerContent", "onEventServerContentCompleted - ex: " + ex);
        }
    }

    /**
     * Inserts the song through insertSongAfterOwn. When an adapter is attached, it also refreshes
     * the adapter with the whole playlist, updates the play indicator and flags the playlist as
     * changed.
     */
    private static void updatePlaylistForServer(Song song) {
        new StringBuilder("updatePlaylistForServer - item: ").append(song);
        mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance().insertSongAfterOwn(song);
        PlaylistAdapter adapter = PlaylistManager.instance.adapter;
        if (adapter != null) {
            adapter.setSongs(mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance().playlist);
            mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance().updatePlayIndicator(false);
            mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance().playlistChanged = true;
        }
    }

    /**
     * Takes the decrypted articon JSON and, when response is true, handles each articon_list item
     * whose link starts with http. Its file name must match the pattern and not already be
     * unpacked. The file is saved in the app files directory under its name without .zip, then
     * unzipped into a sticker folder on external storage.
     */
    static void downloadArticons(ServerContentSync sync, String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        try {
            org.json.JSONObject serverContent = new org.json.JSONObject(s);
            boolean response = serverContent.getBoolean("response");
            if (response) {
                org.json.JSONArray jsonArray;
                jsonArray = serverContent.getJSONArray("articon_list");
                for(int x=0; x<jsonArray.length(); x++) {
                    JSONObject obj = jsonArray.getJSONObject(x);
                    String addr = obj.getString("item_link");
                    if (addr.startsWith("http")) {
                        String zipFile = addr.substring(addr.lastIndexOf("/") + 1);
                        // The name must be a lowercase letter, three digits, optional word
                        // characters, an underscore, two digits, then _01 or _02 and .zip. For
                        // example, a123demo_05_01.zip passes and a123demo_05_03.zip does not.
                        if (zipFile.matches("^[a-z]\\d{3}\\w*_\\d{2}_0[12]\\.zip$") && !StickerUnpacker.isAlreadyUnpacked(zipFile)) {
                            // Strips the extension, so a123demo_05_01.zip is saved as
                            // a123demo_05_01.
                            final int end = zipFile.lastIndexOf(".");
                            String saveFileName = zipFile.substring(0, end);
                            new StringBuilder("downloadAndUnzipArticon(").append(addr).append(" , ").append(saveFileName).append(")");
                            p _queue = SysApplication.getInstance().getRequestQueue(sync.context);
                            com.duowan.mobile.netroid.d.c_2 downloader = new com.duowan.mobile.netroid.d.c_2(_queue);
                            final File file = new File(sync.context.getFilesDir(), saveFileName);
                            try {
                                // Set save name of file here
                                downloader.a(file.getCanonicalPath(), addr, new com.duowan.mobile.netroid.g() {
                                    @Override
                                    public void a(Object response) {
                                        if (file.exists()) {
                                            String name = file.getName();
                                            // The same pattern without .zip. Group 1 is the text
                                            // after the letter (123demo), group 2 is the two-digit
                                            // id (05), and group 3 is 01 or 02.
                                            Pattern pattern = Pattern.compile("^[a-z](\\d{3}\\w*)_(\\d{2})_(0[12])$");
                                            Matcher matcher = pattern.matcher(name);
                                            if (matcher.find()) {
                                                new StringBuilder("downloadAndUnzipArticon FileName: ").append(name).append(" unpack......");
                                                String artist = matcher.group(1);
                                                // Any group 1 that contains generic goes to the
                                                // single generic folder.
                                                artist = artist.contains("generic") ? "generic" : artist;
                                                String id = matcher.group(2);
                                                // 01 maps to folder f and 02 to c. For example,
                                                // a123demo_05_01 unzips into
                                                // .interchan/stickers/123demo/05/f under external
                                                // storage.
                                                String type = "01".equals(matcher.group(3)) ? "f" : "c";
                                                File f = new File(Environment.getExternalStorageDirectory() + "/.interchan/stickers/" + artist + "/" + id, type);
                                                String path = f.getPath();
                                                // The saved file is deleted only after a successful
                                                // unzip.
                                                if (FileUtils.unzipToFolder(file, path)) {
                                                    file.delete();
                                                }
                                            }
                                        }
                                    }
                                });
                            } catch (IOException ex) {
                                Log.e("ServerContent", "downloadAndUnzipArticon - IOException - ex: " + ex);
                            }
                        }
                    }
                }
            }
        } catch (JSONException ex) {
            // A JSON error stops processing of the remaining items.
            ex.printStackTrace();
        }
    }

}
