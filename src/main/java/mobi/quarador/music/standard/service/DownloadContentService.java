/*
 * Downloads a song file and an optional lyric file into the app's private files directory when
 * started with the DOWNLOAD action, then reports the outcome on the default EventBus as a
 * DownloadEvent. onStartCommand reads the intent extras, decides whether the song is only a URL
 * that needs no download, and enqueues the needed transfers. Each finished part raises
 * completedCount, and postDownloadSuccessEvent posts success once the song and lyric together
 * reach 2. Errors go through postDownloadFailEvent, which posts one failure per request and
 * removes that request's files. The counters and the two File fields are shared by all listener
 * callbacks, and the request number lets callbacks from an older request be ignored.
 */
package mobi.quarador.music.standard.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.RequestQueue;
import com.duowan.mobile.netroid.d.c_2;
import com.duowan.mobile.netroid.d.d;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import mobi.quarador.music.aggregate.MediaUrls;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.DownloadEvent;

public class DownloadContentService extends Service {
    private String albumName;
    private String songName;
    private String songIndex;
    private String songPath;
    private String lyricPath;

    private String songId;
    private String serverModifyVersion;
    private String type;
    private c_2 requestQueue;

    public DownloadContentService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent.getAction().equals("mobi.quarador.music.standard.DOWNLOAD")) {
            albumName = intent.getStringExtra("CONTENT_SONG_ALBUM");
            songName = intent.getStringExtra("CONTENT_SONG_NAME");
            songIndex = intent.getStringExtra("CONTENT_SONG_INDEX");
            songPath = intent.getStringExtra("CONTENT_SONG_PATH");
            songId = intent.getStringExtra("CONTENT_SONG_ID");
            lyricPath = intent.getStringExtra("CONTENT_LYRIC_PATH");
            serverModifyVersion = intent.getStringExtra("CONTENT_SERVER_MODIFY_VERSION");
            type = intent.getStringExtra("CONTENT_TYPE");

            if (!TextUtils.isEmpty(songName) && !TextUtils.isEmpty(songPath)) {
                // The song counts as a URL needing no local file when CONTENT_TYPE is "2" or "3",
                // or when MediaUrls.isSoundcloudUrl accepts the path.
                boolean justUrl = "2".equals(type) || "3".equals(type);
                if (MediaUrls.isSoundcloudUrl(songPath)) {
                    justUrl = true;
                }
                new StringBuilder("songName: ").append(songName).append(", songDownloadPath: ").append(songPath).append(", lyricDownloadPath: ").append(lyricPath).append(", serverModifyVersion: ").append(serverModifyVersion).append(", justUrl: ").append(justUrl);
                // Both resets are needed for each request; without them, a count or fail flag left
                // by an earlier request would end or silence this one.
                completedCount = 0;
                failEventPosted = false;
                // Downloads still in flight from an earlier request see a newer count and leave
                // this request's count, files and events alone.
                final int request = ++requestCount;
                // if justUrl or no lyric, increase completedCount
                if (justUrl) {
                    // With nothing to download, the song counts as done. If there is also no
                    // lyric, the count reaches 2, success is posted with an empty local song path,
                    // and the method returns without touching the request queue.
                    songFile = null;
                    completedCount++;
                    if (TextUtils.isEmpty(lyricPath)) {
                        lyricFile = null;
                        completedCount++;
                    }
                    if (postDownloadSuccessEvent()) {
                        return START_NOT_STICKY;
                    }
                }

                // Clearing both files keeps an earlier request's File objects out of this
                // request's events and deletions.
                lyricFile = null;
                songFile = null;

                RequestQueue requestQueue = SysApplication.getInstance().getRequestQueue(this);
                this.requestQueue = new c_2(requestQueue);
                try {
                    if (!justUrl) {
                        if (TextUtils.isEmpty(lyricPath)) {
                            completedCount++;
                        }
                        // The local name is the last path segment plus "_" and the song id. For
                        // example, path ".../abc.mp3" with id "42" becomes "abc.mp3_42" in
                        // getFilesDir().
                        songFile = new File(getFilesDir(), new File(songPath).getName() + "_" + songId);
                        new StringBuilder("doDownloadTask - songFile: ").append(songFile);
                        // An existing file is taken as complete and not fetched again. Because
                        // postDownloadFailEvent deletes the files after an error, a failed
                        // transfer's file does not pass this check later.
                        if (songFile.exists()) {
                            completedCount++;
                            new StringBuilder("doDownloadTask - songFileExist - songFile: ").append(songFile);
                        } else {
                            // getCanonicalPath can throw IOException, which the catch below turns
                            // into a failure event.
                            enqueueDownload(songFile.getCanonicalPath(), songPath, new Listener<Void>() {
                                @Override
                                public void onSuccess(Void response) {
                                    if (request == requestCount) {
                                        completedCount++;
                                        postDownloadSuccessEvent();
                                    }
                                }

                                @Override
                                public void onProgressChange(long fileSize, long downloadedSize) {
                                    // The division is in float, so a fileSize of 0 gives infinity
                                    // or NaN rather than an exception.
                                    new StringBuilder("downloadMusic - progress: ").append(String.format(Locale.US, "%.2f%%", downloadedSize * 100f / fileSize));
                                }

                                @Override
                                public void onError(NetroidError error) {
                                    if (request == requestCount) {
                                        postDownloadFailEvent();
                                    }
                                }
                            });
                        }
                        // Posts at once only when the song already existed and there is no lyric
                        // (count 2). Otherwise it returns false and the listeners post later.
                        postDownloadSuccessEvent();
                    }
                    // The lyric is fetched whenever a lyric path is given, without checking for an
                    // existing file. Its success brings the count to 2 when the song part is
                    // already done, or adds one of the two counts when both transfers run.
                    if (!TextUtils.isEmpty(lyricPath)) {
                        lyricFile = new File(getFilesDir(), new File(lyricPath).getName() + "_" + songId);
                        enqueueDownload(lyricFile.getCanonicalPath(), lyricPath, new Listener<Void>() {
                            @Override
                            public void onSuccess(Void response) {
                                if (request == requestCount) {
                                    completedCount++;
                                    postDownloadSuccessEvent();
                                }
                            }

                            @Override
                            public void onError(NetroidError error) {
                                if (request == requestCount) {
                                    postDownloadFailEvent();
                                }
                            }
                        });
                    }
                } catch (IOException ex) {
                    Log.e("DownloadContentService", "doDownloadTask - Exception - ex: " + ex);

                    // This failure event is posted directly, so it neither checks nor sets
                    // failEventPosted and deletes no files.
                    DownloadEvent downloadEvent = new DownloadEvent("", "", "", "", "", "", "", "");
                    downloadEvent.success = false;
                    EventBus.getDefault().post(downloadEvent);
                }
            }
        }
        return START_NOT_STICKY;
    }

    File songFile;
    File lyricFile;

    /**
     * Needs requestQueue to have been set in onStartCommand first. It passes the output path, the
     * source URL and the listener straight to that queue.
     */
    private d enqueueDownload(String outputPath, String url, Listener<Void> customListener) {
        d request = requestQueue.a(outputPath, url, customListener);
        return request;
    }

    // song and lyric count once each; the download is complete at 2
    int completedCount;
    // the number of requests started, so a listener can tell whether its request is the latest
    int requestCount;

    /**
     * Posts only when both parts are counted, and returns whether it posted. The event carries the
     * original song URL from this.songPath and the local file path, which is empty when songFile
     * is null, as in the URL-only case.
     */
    final boolean postDownloadSuccessEvent() {
        boolean success = completedCount >= 2;
        if (success) {
            String songPath = songFile != null ? songFile.getPath() : "";
            String lyricPath = lyricFile != null ? lyricFile.getPath() : "";
            DownloadEvent downloadEvent = new DownloadEvent(albumName, songName, songIndex,
                    this.songPath, songPath, songId, lyricPath, serverModifyVersion);
            downloadEvent.success = true;

            EventBus.getDefault().post(downloadEvent);
            return true;
        }
        return false;
    }

    boolean failEventPosted;

    /**
     * Posts at most one failure per request, since failEventPosted is reset only in
     * onStartCommand. The song file is deleted even when only the lyric transfer failed.
     */
    private void postDownloadFailEvent() {
        new StringBuilder("postDownloadFailEvent - alreadyPostFail: ").append(failEventPosted);
        if (!failEventPosted) {
            if (songFile != null && songFile.exists()) {
                songFile.delete();
            }
            if (lyricFile != null && lyricFile.exists()) {
                lyricFile.delete();
            }
            DownloadEvent downloadEvent = new DownloadEvent("", "", "", "", "", "", "", "");
            downloadEvent.success = false;
            EventBus.getDefault().post(downloadEvent);

            failEventPosted = true;
        }
    }
}
