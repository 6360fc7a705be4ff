/*
 * Runs the app's music playback as a started Android service, driven by intents whose action names
 * a command such as start, toggle, previous, next, stop, save or destroy. For each song, playSong
 * picks a source from the playlist entry. A bundled encrypted resource is decrypted to a file, and
 * radio, http and local paths play through the shared ExoMusicPlayer; SoundCloud URIs are handed
 * to a background task, and Spotify URIs go to the Spotify SDK player, falling back to a login or
 * a preview. The static currentPlayer and the streamMode field tell togglePlayPause, the seek bar
 * handlers and the once-a-second progress task which player to query. The widgets, preferences and
 * application state are only filled in by initPlayer, so a START_SERVICE intent must arrive before
 * the other commands. Failures mark the song and click the shared next button, so the list keeps
 * moving until every song is marked.
 */
package mobi.quarador.music.standard.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import quarador.android.a090manika.R;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import mobi.quarador.music.aggregate.MediaUrls;
import mobi.quarador.music.aggregate.playlist.PlaylistManager;
import mobi.quarador.music.aggregate.playlist.SongType;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.WebViewActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.LoginAuthState;
import mobi.quarador.music.standard.event.StateHolder;
import mobi.quarador.music.standard.mainView.HeaderLayout;
import mobi.quarador.music.standard.mainView.PlayPanelLayout;
import mobi.quarador.music.standard.mainView.SeekBarLayout;
import mobi.quarador.music.standard.streaming.SoundCloudLinkResolver;
import mobi.quarador.music.standard.streaming.SpotifyManager;
import mobi.quarador.music.standard.streaming.TokenSource;
import mobi.quarador.music.standard.tracking.PlaybackTracker;
import mobi.quarador.music.standard.util.ActionNames;
import mobi.quarador.music.standard.util.AESDecrypt;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.ExoMusicPlayer;
import mobi.quarador.music.standard.util.PlaybackListener;
import mobi.quarador.music.standard.util.PlaybackSource;
import mobi.quarador.music.standard.util.ResultCallback;
import mobi.quarador.music.standard.util.ServerClient;
import mobi.quarador.music.standard.util.SongResourceLoader;
import mobi.quarador.music.standard.util.UserAccount;
import mobi.quarador.music.standard.util.VolumeFadeIn;
import mobi.quarador.music.standard.util.VolumeFadeOut;
import mobi.quarador.music.standard.util.amplitude.events.SpotifyEvent;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.audio.AudioHelper;
import mobi.quarador.music.standard.util.event.SpotifyDialog;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.spotify.sdk.android.player.PlaybackState;

/**
 * Implements the seek bar listener so that dragging the shared progress bar seeks the active
 * player; the click listener method is empty.
 */
public class MusicService extends Service implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    // MEDIA CONTROL

    private boolean userInitiated;


    /**
     * Tag used by every Log.e call in this service.
     */
    protected static final String TAG = MusicService.class.getSimpleName();


    // loop through song list by index
    private int currentSongIndex = 0;

    int playCounter = 0;

    // set shuffle and repeat (loop all)
    private boolean isShuffle = false;

    /**
     * Loaded from the "repeatFunction" preference in initPlayer and written back under the same
     * key in onDestroy; this class does not change it in between.
     */
    private int repeatMode = 0;

    /**
     * Services are created on the main thread, so this Handler runs mUpdateTimeTask there, where
     * the shared widgets may be touched.
     */
    Handler songProgressBarHandler = new Handler();

    // notification and button controls
    ImageButton playPauseButton;
    /**
     * Taken from PlayPanelLayout in initPlayer; handleFailure clicks it to move on, so it stays
     * null, and nothing happens on a failure, until START_SERVICE has run.
     */
    private ImageButton nextButton;
    /**
     * Its max is set to the track duration in milliseconds, so its progress values are positions
     * in milliseconds and are passed to seek calls unchanged.
     */
    SeekBar progressBar;
    /**
     * These widgets belong to other screens and are read from their static fields in initPlayer;
     * they are null before that runs.
     */
    private TextView headerTitle, headerSubtitle, infoText;
    TextView elapsedTimeText, totalTimeText;
    /**
     * RemoteViews and builder owned by MainActivity. updatePlayButton and startPlayback change the
     * icon on them, but the change only reaches the screen when updateNotification posts it.
     */
    private RemoteViews notificationView;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    /**
     * Registered for call-state changes in initPlayer and unregistered inside the one-time save
     * block of onDestroy.
     */
    private TelephonyManager telephonyManager;
    private PhoneCallListener phoneStateListener;

    AudioManager audioManager;

    int savedVolume;

    // Media Player
    ExoMusicPlayer mp;

    /**
     * Null until initPlayer runs; onStartCommand and onDestroy test it before using application
     * state.
     */
    private SysApplication app;

    private SongResourceLoader songLoader;

    /**
     * Filled in initPlayer and shuffled there when isShuffle is set. Here it only sizes the
     * default "selected_list" and feeds songNames; actual playback order comes from
     * PlaylistManager.
     */
    private ArrayList<HashMap<String, Object>> songList = new ArrayList<HashMap<String, Object>>();

    /**
     * Parallel to songList, but entries without a "songName" are skipped, so trailing slots can
     * stay null.
     */
    private String[] songNames;

    /**
     * Both come from the application's config; one editor is reused for every apply and commit in
     * this class.
     */
    SharedPreferences prefs;

    SharedPreferences.Editor prefsEditor;

    /**
     * Makes the preference save, the hearts sync and the listener removal in onDestroy run at most
     * once per instance.
     */
    private boolean saved = false;

    /**
     * Server client used in onDestroy to fetch the account's hearts.
     */
    ServerClient heartsApi;

    private static boolean serviceActive = false;

    /**
     * Reused by showToast so that a new message replaces the text of the current toast instead of
     * stacking another.
     */
    private Toast toast;

    /**
     * Set to BASIC for every EXO song and switched to RADIO for radio streams. In RADIO mode the
     * progress task skips position updates and seeking is ignored.
     */
    PlayMode streamMode;

    // Service and tracking initialized here
    @Override
    public void onCreate() {
        super.onCreate();

        serviceActive = true;


        new StringBuilder("currentSongIndex==").append(currentSongIndex);

        // a player stopped by an earlier service is built again, with its fields set again
        mp = ExoMusicPlayer.getInstance();
        mp.init(this);
        // Starting at NONE makes the first toggle go through playSong(NONE) instead of pausing an
        // empty player.
        setCurrentPlayer(StreamProvider.NONE);

        // Register so events can be posted
        if (!EventBus.getDefault().isRegistered(this)) {
            // The service receives StateHolder events in onSpotifyEvent. The isRegistered check
            // avoids EventBus throwing when the same subscriber registers twice.
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Created in initPlayer and shut down in onDestroy; SAVE_PLAYLIST is ignored while it is null.
     */
    private ExecutorService executor;

    private AppConfig settingsHolder;

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: binding returns null, so clients talk to it only through intents.
        return null;
    }

    /**
     * Fills every field that the other commands dereference: application state, preferences,
     * widgets, notification parts, the telephony listener and the song list. It runs on each
     * START_SERVICE intent.
     */
    private void initPlayer() {
        // Application state
        app = (SysApplication) getApplicationContext();

        // Single background thread for playlist saves
        executor = Executors.newSingleThreadExecutor();

        settingsHolder = app.appConfig;
        heartsApi = settingsHolder.serverClient;

        // Fetch user setting values
        prefs = settingsHolder.preferences;
        prefsEditor = prefs.edit();

        // Defaults apply on a first run: shuffle off, and repeat keeps the field's initial 0.
        isShuffle = prefs.getBoolean("isShuffle", false);
        repeatMode = prefs.getInt("repeatFunction", repeatMode);

        // UI fields
        headerTitle = HeaderLayout.titleText;

        infoText = WebViewActivity.titleView;
        playPauseButton = PlayPanelLayout.playButton;
        nextButton = PlayPanelLayout.forwardButton;
        notificationView = MainActivity.notificationViews;
        notificationBuilder = MainActivity.notificationBuilder;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        headerSubtitle = HeaderLayout.subtitleText;
        progressBar = SeekBarLayout.seekBar;
        elapsedTimeText = SeekBarLayout.currentTimeText;
        totalTimeText = SeekBarLayout.totalTimeText;

        // The listener gets this service so that call-state changes can reach it.
        phoneStateListener = new PhoneCallListener(this);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        songLoader = new SongResourceLoader();

        // Shuffling happens once, at load, and only changes the order of songList and songNames,
        // not the order the PlaylistManager plays.
        if (isShuffle) {
            songList = songLoader.loadSongs();
            Collections.shuffle(songList);
        } else {
            // Get all songs
            songList = songLoader.loadSongs();
        }

        int numSongs = songList.size();
        gson = new Gson();

        // Mark every song as selected by default
        if (prefs.getString("selected_list", null) == null) {
            String[] defaultValues = new String[numSongs];

            for (int i = 0; i < numSongs; i++) {
                defaultValues[i] = "1";
            }

            String json = gson.toJson(defaultValues);
            prefsEditor.putString("selected_list", json);
            prefsEditor.apply();
        }

        songNames = new String[numSongs];
        int i = 0;
        // Only named songs advance i. With four songs where the second has no name, slots 0 to 2
        // hold the other three names and slot 3 stays null.
        for (HashMap<String, Object> song : songList) {
            if (song.get("songName") != null) {
                songNames[i] = song.get("songName").toString();
                i++;
            }
        }

        // Starts LaunchAppService alongside this one.
        startService(new Intent(this, LaunchAppService.class));

        // Clears both application flags for the new session.
        app.closeRequested = false;
        app.serviceReady = false;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    private Gson gson;

    /**
     * "play" shows the play icon, meaning playback is stopped; any other value shows pause. The
     * in-app button changes at once, the notification view only when updateNotification runs next.
     */
    private void updatePlayButton(final String type) {
        boolean play = "play".equals(type);
        playPauseButton.setImageResource((play ? R.drawable.cover_play : R.drawable.cover_pause));
        notificationView.setInt(R.id.notifyNormalPlay, "setImageResource", play ? R.drawable.noti_play : R.drawable.noti_pause);
    }

    /**
     * Dispatches on currentPlayer. NONE starts the first song, EXO and SPOTIFY flip their own
     * player, and each case mirrors the resulting state onto the icon and into app.setPlaying.
     */
    final void togglePlayPause() {
        if (currentPlayer == StreamProvider.NONE) {
            updatePlayButton("pause");
            playSong(ChangeType.NONE);
        } else if (currentPlayer == StreamProvider.EXO) {
            // setPlaying(false) pauses a playing song and resumes a paused one.
            mp.setPlaying(false);

            // The state is read after the toggle, so the icon shows what the player is now doing.
            if (mp.isPlaying()) {
                updatePlayButton("pause");
            } else {
                updatePlayButton("play");
            }

            app.setPlaying(mp.isPlaying());
        } else if (currentPlayer == StreamProvider.SPOTIFY) {
            // The SDK manager's playing flag is read right after the toggle, so the icon and app
            // state follow that flag as it stands now.
            SpotifyManager.getExistingInstance().togglePlayback();

            if (SpotifyManager.getExistingInstance().playing) {
                updatePlayButton("pause");
            } else {
                updatePlayButton("play");
            }

            app.setPlaying(SpotifyManager.getExistingInstance().playing);
        }
    }


    /**
     * Set by STOP_PLAY and cleared at the start of every playSong.
     */
    boolean pauseRequested;

    /**
     * Dispatches on the intent's action inside one try block. An intent without an action fails on
     * getAction().equals and only gets logged. START_STICKY asks the system to recreate the
     * service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new StringBuilder("Intent==").append(intent);

        // A sticky service can be restarted with a null intent; it then stops instead of running a
        // command.
        if (intent == null) {
            stopSelf();
        } else {
            try {
                // Notification updates are skipped when set
                Boolean notificationEnabled = false;

                // Before START_SERVICE, app is null, so the flag stays false and notification
                // updates are not skipped.
                if (app != null) {
                    notificationEnabled = app.skipNotification;
                }

                // App control events

                if (intent.getAction().equals(ActionNames.START_SERVICE)) {
                    // Must come first: every other command uses fields that only initPlayer sets.
                    initPlayer();
                } else if (intent.getAction().equals(ActionNames.CHANGE_PLAY)) {
                    userInitiated = true;
                    togglePlayPause();
                    if (!notificationEnabled) updateNotification();
                } else if (intent.getAction().equals(ActionNames.CHANGE_PREVIOUS)) {
                    // UP moves to the previous song and DOWN to the next; both go through
                    // playSong, which stops the current player first.
                    playSong(ChangeType.UP);
                    if (!notificationEnabled) updateNotification();
                } else if (intent.getAction().equals(ActionNames.CHANGE_NEXT)) {
                    playSong(ChangeType.DOWN);
                    if (!notificationEnabled) updateNotification();
                } else if (intent.getAction().equals(ActionNames.CHANGE_SHUFFLE)) {
                    // Shuffle and repeat intents only re-post the notification; isShuffle and
                    // repeatMode are not changed here.
                    updateNotification();
                } else if (intent.getAction().equals(ActionNames.CHANGE_REPEAT)) {
                    updateNotification();
                } else if (intent.getAction().equals(ActionNames.ASSIGNED_PLAY)) {
                    // Selected from list
                    playSong(ChangeType.ASSIGNED);
                } else if (intent.getAction().equals(ActionNames.STOP_PLAY)) {
                    // Only the EXO player is checked and paused here, and the progress task keeps
                    // running.
                    if (mp.isPlaying()) {
                        mp.setPlaying(false);
                        updatePlayButton("play");
                        app.setPlaying(false);
                    }

                    pauseRequested = true;
                } else if (intent.getAction().equals(ActionNames.STOP_SELF)) {
                    if (mp.isPlaying()) {
                        mp.setPlaying(false);
                    }

                    // The progress task is removed before stopping, so it does not keep reposting
                    // itself after onDestroy.
                    songProgressBarHandler.removeCallbacks(mUpdateTimeTask);

                    stopSelf();
                } else if (intent.getAction().equals(ActionNames.SAVE_PLAYLIST)) {
                    // Run DB save on a separate thread
                    if (executor != null) {
                        // The executor has a single thread, so saves run one at a time in the
                        // order they were requested.
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Fully qualified because the imported PlaylistManager is a
                                // different class from the playlist package.
                                mobi.quarador.music.aggregate.PlaylistManager.saveNewDBData();
                            }
                        });
                    }
                } else if (intent.getAction().equals(ActionNames.DESTROY_APP)) {
                    // Marks the close before stopSelf triggers onDestroy.
                    if (app != null)
                        app.closeRequested = true;
                    stopSelf();
                } else if (intent.getAction().equals(ActionNames.CHANGE_PAUSE)) {
                    // resumePlayback toggles the EXO or Spotify player, or marks a pending stop
                    // when nothing is loaded, and always shows the play icon.
                    resumePlayback();
                } else {
                    // Any other action promotes the service to the foreground under notification
                    // id 1, the same id updateNotification posts, so later updates replace this
                    // notification.
                    startForeground(1, new Notification(R.drawable.gcm_icon, "wf update service is running", System.currentTimeMillis()));

                    // Playback starts on its own only for PLAY_SERVICE, while the app is in the
                    // foreground, without the "articonStopMusic" extra, and when switchPlayOnStart
                    // is set.
                    if (intent.getAction().equals(ActionNames.PLAY_SERVICE)
                            && !SysApplication.getInstance().inBackground
                            && !intent.getBooleanExtra("articonStopMusic", false) && SysApplication.switchPlayOnStart) {

                        AudioHelper.getInstance();

                        // When AudioHelper reports the device muted, the player is toggled through
                        // resumePlayback instead of starting the song.
                        if (AudioHelper.isMuted(this)) {
                            resumePlayback();
                        } else {
                            // An albumSongCount of 0 counts as automatic mode, and then nothing is
                            // started here.
                            boolean auto = PlaylistManager.getExistingInstance().albumSongCount == 0;

                            if (!auto) {
                                showLyrics();

                                //Send toggle event
                                togglePlayPause();
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, "onStartCommand - Exception: " + ex);
            }
        }

        return START_STICKY;
    }

    /**
     * For NONE nothing is loaded, so it only marks the app as stopped and sets pendingStop. For
     * EXO, setPlaying(false) flips the player, and for SPOTIFY the SDK toggles.
     */
    private void resumePlayback() {
        if (currentPlayer == StreamProvider.NONE) {
            app.setPlaying(false);
            app.pendingStop = true;
        } else if (currentPlayer == StreamProvider.EXO) {
            mp.setPlaying(false);
            app.setPlaying(mp.isPlaying());
        } else if (currentPlayer == StreamProvider.SPOTIFY) {
            SpotifyManager.getExistingInstance().togglePlayback();
            app.setPlaying(SpotifyManager.getExistingInstance().playing);
        }

        updatePlayButton("play");
    }

    @Override
    public void onClick(View arg0) {
    }

    /**
     * Decrypted copy of the current bundled song in the app files directory. It is deleted before
     * each new song and on destroy, so at most one decrypted file is kept.
     */
    private File convertedFile;

    /**
     * Deletes the decrypted song file, if any
     */
    private void deleteDecryptedFile() {
        if (convertedFile != null && convertedFile.exists()) {
            convertedFile.delete();
        }
    }


    /**
     * Teardown only happens when initPlayer has run, that is when app is set; any exception is
     * logged.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        try {
            if (app != null) {
                // Finish the open activities
                app.finishAllActivities();
                deleteDecryptedFile();
                app.appRunning = false;
                app.notificationEnabled = false;
                mp.stop();
                songProgressBarHandler.removeCallbacks(mUpdateTimeTask);

                // Cancels the pending Volley requests tagged "VolleyResolveTag" in the resolver's
                // queue.
                if (requestManager != null) {
                    SoundCloudLinkResolver resolver = requestManager;

                    if (resolver.requestQueue != null) {
                        resolver.requestQueue.cancelAll("VolleyResolveTag");
                    }
                }

                // shutdown lets an already queued playlist save finish but accepts no new ones.
                executor.shutdown();
                notificationManager.cancelAll();
                stopForeground(true);

                // Persistence, the hearts sync and the listener removal happen only on the first
                // destroy of this instance.
                if (!saved) {
                    saved = true;

                    long startTime = app.startTrackTime;

                    prefsEditor.putBoolean("isShuffle", isShuffle);
                    prefsEditor.putInt("repeatFunction", repeatMode);

                    // commit writes synchronously, unlike apply elsewhere, so shuffle and repeat
                    // are on disk before the service finishes tearing down.
                    prefsEditor.commit();

                    app.startTrackTime = 0;
                    app.endTrackTime = 0;

                    // Sync hearts with the server
                    if (app.isLogin) {
                        String email = UserAccount.instance.getUserAccount();

                        if (!TextUtils.isEmpty(email)) {
                            final Map<String, String> prm = new HashMap<>();
                            prm.put("account", email);

                            // The account query runs on an AsyncTask thread. The callback stores
                            // the second bracketed field of the response as "Hearts", so the
                            // response must hold at least two fields.
                            new AsyncTask<Object, Void, Object>() {

                                @Override
                                protected Object doInBackground(Object... params) {
                                    heartsApi.queryAccount(prm, new ResultCallback() {
                                        @Override
                                        public void onResult(String response) {
                                            // Update the local hearts with what the server has
                                            String[] fields = ServerClient.parseBracketed(response);
                                            prefsEditor.putString("Hearts", fields[1]);
                                            prefsEditor.commit();
                                        }
                                    });
                                    return null;
                                }
                            }.execute("");
                        }

                    }

                    // Remove listener for phone
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "onDestroy - Exception: " + ex);
        }
    }

    /**
     * Does nothing unless app.notificationEnabled is set. It builds from MainActivity's builder,
     * attaches the shared RemoteViews with the icon updatePlayButton last set, and re-posts id 1
     * to replace the foreground notification.
     */
    @SuppressLint("NewApi")
    final void updateNotification() {
        if (app.notificationEnabled) {
            Notification notification = notificationBuilder.build();

            notification.contentView = notificationView;
            notificationManager.notify(1, notification);
        }
    }

    /**
     * Only updates the title while MainActivity's sliding drawer is open. The song name is parsed
     * as HTML, and an empty name leaves the old title in place.
     */
    private void showLyrics() {
        if (MainActivity.slidingDrawer.isOpened()) {

            String metaName = PlaylistManager.getExistingInstance().getCurrentSongName();

            if (!TextUtils.isEmpty(metaName)) {
                Spanned html = Html.fromHtml(metaName);

                headerTitle.setText(html);
            }
        }
    }

    /**
     * Static, so other classes can read it through getCurrentPlayer. It outlives a service
     * instance until the next onCreate resets it to NONE.
     */
    private static StreamProvider currentPlayer;


    /**
     * Stops the EXO player first, so only one source plays. It succeeds only when the SDK player
     * exists, and count is then 1. On failure it returns false without touching the UI, so the
     * caller picks the fallback.
     */
    private boolean playSpotify(String spotifyUri) {
        boolean streamReady = true;

        mp.stop();

        int count = 0;

        SpotifyManager manager = SpotifyManager.getExistingInstance();

        if (manager.player != null) {
            ++count;

            // Starts the URI from the first track at position 0.
            manager.player.playUri(manager, spotifyUri, 0, 0);
        }

        if (count == 0) {
            streamReady = false;
        }

        if (streamReady) {
            setCurrentPlayer(StreamProvider.SPOTIFY);
            // Registers for seek events, because Spotify songs skip startPlayback, which does that
            // for EXO songs.
            progressBar.setOnSeekBarChangeListener(this);

            // Show lyrics
            sendBroadcast(new Intent(getPackageName() + ActionNames.LYRICS_CHANGE_SUFFIX));

            // Start the SeekBar progress
            songProgressBarHandler.removeCallbacks(mUpdateTimeTask);
            // Any earlier task is removed before posting, so only one copy of the progress task
            // runs.
            songProgressBarHandler.postDelayed(mUpdateTimeTask, 1000);

            app.playbackTracker.startSpotify();

            updatePlayButton("pause");
            app.setPlaying(true);

            SpotifyManager.getExistingInstance().scheduleReport();

            AmplitudeUtils.writeData("PTS_Type", "full");

            // Amplitude spotify report
            AmplitudeUtils.writeData("Spotify_Premium", PlaylistManager.getExistingInstance().getCurrentSongName());

            SpotifyEvent.getBoostOthers().getRecipientId();

        }

        return streamReady;
    }


    /**
     * Plays the preview URL through the EXO player, with the fade-in, tracking and nag dialogs
     * that apply to previews. An empty URL returns false.
     */
    private boolean playPreview(String previewUrl) {
        boolean streamReady = true;

        if (TextUtils.isEmpty(previewUrl)) {
            streamReady = false;
        } else {
            // startPlayback sets mp.source to NONE, so the preview source has to be set after that
            // call, as below, or the fade-out in mUpdateTimeTask never fires.
            mp.streamUrl = previewUrl;

            startPlayback();

            // For volume control
            mp.source = PlaybackSource.SPOTIFY_PREVIEW;

            // Gradually bring up the volume
            if (mp.player != null) {
                final float currentVolume = mp.getVolume();

                // The fade-in starts from the player's current volume and is skipped when that
                // volume is 0.
                if (currentVolume != 0) {
                    mp.handler.postDelayed(new VolumeFadeIn(mp, currentVolume), 100);
                }
            }

            app.playbackTracker.startSpotify();

            app.setPlaying(true);

            SpotifyManager.getExistingInstance().scheduleReport();

            // Count the preview plays; some counts show the subscription dialog
            SpotifyManager.getExistingInstance().reportCount++;

            SpotifyManager manager = SpotifyManager.getExistingInstance();

            new StringBuilder("previewCount = ").append(manager.reportCount);

            // The dialog is posted on the 3rd, 7th and 23rd preview with optionCount 1, 2 and 3.
            // For example, the 4th preview gives count 4 and no dialog. Nothing is posted once
            // SpotifyDialog.spotifyDropped is set.
            if (manager.reportCount == 3 || manager.reportCount == 7 || manager.reportCount == 23) {
                SpotifyDialog spotifyDialog = new SpotifyDialog();

                switch (manager.reportCount) {
                    case 3:
                        spotifyDialog.optionCount = 1;
                        break;

                    case 7:
                        spotifyDialog.optionCount = 2;
                        break;

                    case 23:
                        spotifyDialog.optionCount = 3;
                        break;

                    default:
                        break;
                }

                if (!SpotifyDialog.spotifyDropped) {
                    EventBus.getDefault().post(spotifyDialog);
                }
            }

            AmplitudeUtils.writeData("PTS_Type", "preview");

            AmplitudeUtils.writeData("Spotify_Preview", PlaylistManager.getExistingInstance().getCurrentSongName());

            SpotifyEvent.getBoostOthers().getRecipientId();

        }

        return streamReady;
    }

    /**
     * Central song switch. It stops both players, moves the playlist index by dir, stops every
     * running tracker, then resolves the current entry to a source. EXO sources get a streamUrl
     * and start through startPlayback at the end; SoundCloud and Spotify return early because they
     * start on their own paths.
     */
    private void playSong(ChangeType dir) {
        // Reset

        pauseRequested = false;
        // Tells local receivers, through "notify_enable_wait" with enabled=false, that a song
        // change is in progress.
        Intent refresh = new Intent("notify_enable_wait");
        refresh.putExtra("enabled", false);
        LocalBroadcastManager.getInstance(this).sendBroadcast(refresh);

        // Set by playNext or ensurePlayable. When true, the source is prepared but startPlayback
        // is skipped and the play icon is shown; a SoundCloud song is then not resolved at all.
        boolean ensurePlayable = false;

        deleteDecryptedFile();

        // Mute/stop any playback
        if (mp.isPlaying()) {
            mp.setPlaying(false);
            updatePlayButton("play");
        }

        // The Spotify player is paused through the SDK and its playing flag is cleared here,
        // because the SDK call does not update it.
        if (SpotifyManager.getExistingInstance().playing) {
            SpotifyManager manager = SpotifyManager.getExistingInstance();

            if (manager.player != null) {
                manager.player.pause(manager);
            }

            manager.playing = false;
            updatePlayButton("play");
        }

        try {
            // Blocks the calling thread, the main thread for intents and MAIN-mode events, for 200
            // ms after both players were stopped and before the index moves.
            Thread.sleep(200);
        } catch (InterruptedException ex) {
            Log.e(TAG, "InterruptedException - ex: " + ex);
        }

        new StringBuilder("playSong - dir: ").append(dir);

        switch (dir) {
            // Set play index location
            case UP:
                PlaylistManager.getExistingInstance().playPrevious();
                break;

            case DOWN:
                ensurePlayable = PlaylistManager.getExistingInstance().playNext();
                break;

            // Called when an item from the song list is assigned
            case ASSIGNED:
                // ASSIGNED does not move the index. It logs the list tap and clears the current
                // song's failure flag, so a song that failed before can be tried again.
                PlaylistManager.getExistingInstance().doAmplitudePlayerPlaylistTrackTap();

                // Clear flag if currently playing due to tap
                PlaylistManager.getExistingInstance().setCurrentSongFlag(false);
                break;

            case NONE:
                ensurePlayable = PlaylistManager.getExistingInstance().ensurePlayable();
                break;

            default:
                break;
        }

        PlaybackTracker playbackTracker = app.playbackTracker;

        // Mark the current song in the list
        PlaylistManager.getExistingInstance().updatePlayIndicator(true);

        SongType idType;

        int currentId = PlaylistManager.getExistingInstance().getCurrentSongId();

        // An id of 0 means the entry is played from its URI; any other id is treated as a raw
        // resource id, with -1 skipped below.
        if (currentId == 0) {
            idType = SongType.SONG_TYPE_URI;
        } else {
            idType = SongType.SONG_TYPE_ID;
        }

        String metaName = null;

        // The playlist entry's song name, or null when the playlist is empty; it is passed on to
        // the SoundCloud task.
        if (!PlaylistManager.getExistingInstance().playlist.isEmpty()) {
            metaName = PlaylistManager.getExistingInstance().playlist.get(PlaylistManager.getExistingInstance().currentSongIndex).song;
        }

        // Every tracker still running is stopped, so only the timer for the new song's source
        // counts from here.
        if (playbackTracker.myMusicActive) {
            playbackTracker.stopMyMusic();
        }

        if (playbackTracker.scStreamActive) {
            playbackTracker.stopScStream();
        }

        if (playbackTracker.songActive) {
            playbackTracker.stopSongTimer();
        }

        if (playbackTracker.rewardActive) {
            playbackTracker.stopReward();
        }

        if (playbackTracker.listRadioActive) {
            playbackTracker.stopListRadio();
        }

        if (playbackTracker.spotifyActive) {
            playbackTracker.stopSpotify();
        }

        if (playbackTracker.spotifyPreviewActive) {
            playbackTracker.stopSpotifyPreview();
        }

        String songUri, scUrl;
        showLyrics();

        // Every song has failed, so playback stops and the flags are cleared. This ends the
        // handleFailure, next and playSong loop, and the next attempt tries every song again.
        if (PlaylistManager.getExistingInstance().isAllFlagged()) {
            // No songs available to play
            app.setPlaying(false);
            updatePlayButton("play");
            PlaylistManager.getExistingInstance().clearSongFlags();
        } else {
            // EXO and BASIC are the defaults; playSpotify switches to SPOTIFY and the radio branch
            // to RADIO.
            setCurrentPlayer(StreamProvider.EXO);
            streamMode = PlayMode.BASIC;

            String fullScUri;

            if (idType == SongType.SONG_TYPE_ID) {
                int sid = PlaylistManager.getExistingInstance().getCurrentSongId();

                // Change encrypted asset to local file with openssl support
                if (sid != -1) {
                    // The file is named after the resource entry, so a resource named track
                    // becomes track.mp3 in the files directory.
                    String resourceName = getResources().getResourceEntryName(sid) + ".mp3";

                    String filePath = getFilesDir() + "/" + resourceName;
                    convertedFile = new File(filePath);

                    // Only run if file does not exist
                    if (!convertedFile.exists()) {
                        AESDecrypt aesDecrypt = AESDecrypt.peekInstance();

                        try {
                            AssetFileDescriptor afd;
                            String decryptedName = aesDecrypt.context.getApplicationContext().getResources().getResourceEntryName(sid) + ".mp3";

                            afd = aesDecrypt.context.getApplicationContext().getResources().openRawResourceFd(sid);

                            if (afd != null) {
                                FileDescriptor fd = afd.getFileDescriptor();

                                // Offset and length locate the resource inside the APK file that
                                // fd refers to.
                                int startOffset = (int) afd.getStartOffset();
                                int length = (int) afd.getLength();

                                String decryptedFileFullPath = aesDecrypt.context.getFilesDir() + "/" + decryptedName;

                                new StringBuilder("OpenSSL: Decrypting file fd:").append(fd);

                                // Decrypt with OpenSSL and save to internal storage
                                int didDecrypt;

                                if (fd.valid()) {
                                    didDecrypt = aesDecrypt.decodeFileFdFromJNI(decryptedFileFullPath, fd, startOffset, length);
                                } else {
                                    new StringBuilder("ERROR*** File fd does not exist:").append(fd);
                                    didDecrypt = -1;
                                }

                                // A failed decrypt is only logged; the code still points the
                                // player at filePath.
                                if (didDecrypt == -1) {
                                    Log.e("AESDecrypt", "decryptMp3 failed");
                                }

                                // Closed after the native call has used its descriptor.
                                afd.close();
                            }
                        } catch (IOException ex) {
                            Log.e("AESDecrypt", "decryptMp3 - IOException - ex: " + ex);
                        }

                    }

                    File file = new File(filePath);

                    // A file URI of the decrypted copy becomes the stream URL for startPlayback.
                    scUrl = Uri.fromFile(file).toString();
                    mp.streamUrl = scUrl;

                    // Record listening time
                    playbackTracker.startSongTimer(PlaylistManager.getExistingInstance().currentSongIndex);
                }
            } else if (idType == SongType.SONG_TYPE_URI) {
                // contentType "2" marks radio and "3" marks Spotify; an empty playlist leaves the
                // type empty.
                String sourceType = "";

                if (!PlaylistManager.getExistingInstance().playlist.isEmpty()) {
                    sourceType = PlaylistManager.getExistingInstance().playlist.get(PlaylistManager.getExistingInstance().currentSongIndex).contentType;
                }

                fullScUri = PlaylistManager.getExistingInstance().getCurrentSongUri();

                if (TextUtils.equals("2", sourceType)) {
                    // Radio station stream
                    if (!app.hasNetwork()) {
                        showToast(getString(R.string.err_no_internet));
                        handleFailure(true);
                        return;
                    } else {
                        // RADIO mode stops the progress task from reading positions and disables
                        // seeking, so the labels and bar are zeroed here once.
                        streamMode = PlayMode.RADIO;

                        // Set initial value to zero instead of default
                        elapsedTimeText.setText("0");
                        totalTimeText.setText("0");
                        progressBar.setProgress(0);

                        songUri = fullScUri;
                        mp.streamUrl = songUri;

                        updatePlayButton("pause");

                        app.playbackTracker.startListRadio();
                    }
                } else if (TextUtils.equals("3", sourceType)) {

                    // Fallback order: full SDK playback, then a login through the installed
                    // Spotify app, then a login with a stored "From_Web" token, and only then a
                    // preview. A login reports back through onSpotifyEvent, which starts the song
                    // or the preview.
                    if (!playSpotify(fullScUri)) {
                        SpotifyManager manager = SpotifyManager.getExistingInstance();
                        manager.token = PreferenceManager.getDefaultSharedPreferences(manager.context).getString("spotifyAccessToken", "");

                        // Set when a login was started instead of the preview
                        boolean delayed = false;

                        if (SpotifyManager.isSpotifyInstalled()) {
                            manager.startLogin(TokenSource.MODE_FROM_APP);
                            delayed = true;
                        } else if (!TextUtils.isEmpty(manager.token) && "From_Web".equals(PreferenceManager.getDefaultSharedPreferences(manager.context).getString("spotifyAccessTokenMode", ""))) {
                            manager.startLogin(TokenSource.MODE_FROM_WEB);
                            delayed = true;
                        }

                        if (!delayed) {
                            // Fall back to the preview
                            if (!playPreview(PlaylistManager.getExistingInstance().getCurrentPreviewUrl())) {
                                handleFailure(true);
                            }
                        }
                    }

                    // Spotify and previews start inside playSpotify and playPreview, so
                    // startPlayback must not run again.
                    return;
                } else if (MediaUrls.isSoundcloudUrl(fullScUri)) {
                    if (!ensurePlayable) {
                        if (mp.isPlaying()) {
                            mp.setPlaying(false);
                            updatePlayButton("play");
                        }

                        // Resolve the SoundCloud stream in the background
                        if (app.hasNetwork()) {
                            // The URI and metaName are handed to SoundCloudStreamTask and this
                            // method returns; nothing below starts playback for this song.
                            new SoundCloudStreamTask(MusicService.this).execute(fullScUri, metaName);
                            return;
                        } else {
                            showToast(getString(R.string.err_no_internet));
                            handleFailure(true);
                        }
                    }

                    return;
                } else if (fullScUri.startsWith("http://") || fullScUri.startsWith("https://")) {
                    scUrl = null;

                    if (!PlaylistManager.getExistingInstance().playlist.isEmpty()) {
                        // The stream address comes from the entry's filePath, not from fullScUri.
                        // Uri.parse followed by toString turns it into the URL the player gets.
                        scUrl = PlaylistManager.getExistingInstance().playlist.get(PlaylistManager.getExistingInstance().currentSongIndex).filePath;
                    }

                    if (scUrl == null) scUrl = "";


                    if (!TextUtils.isEmpty(scUrl)) {
                        String cleanedUrl = Uri.parse(scUrl).toString();
                        mp.streamUrl = cleanedUrl;

                        // Record listening time
                        playbackTracker.startSongTimer(PlaylistManager.getExistingInstance().currentSongIndex);
                    }
                } else {
                    // Any other value is a local path, turned into a file URI. Paths containing
                    // "rewardsong" count on the reward tracker, all others on the my-music
                    // tracker.
                    songUri = fullScUri;
                    File songFile = new File(songUri);

                    scUrl = Uri.fromFile(songFile).toString();
                    mp.streamUrl = scUrl;

                    if (songUri.contains("rewardsong")) {
                        playbackTracker.startReward();
                    } else {
                        playbackTracker.startMyMusic();
                    }
                }
            }


            // A prepared but unstarted song shows play and stops the progress task.
            if (ensurePlayable) {
                if (mp.isPlaying()) {
                    mp.setPlaying(false);
                }

                updatePlayButton("play");
                // Remove UI callbacks
                songProgressBarHandler.removeCallbacks(mUpdateTimeTask);
            } else {
                // Play media here when ready
                startPlayback();
            }
        }
    }

    /**
     * Installs a listener for the player's end and error callbacks, starts the player, resets the
     * seek bar and time label, starts the progress task, and stores the current lyric id. Only
     * state 5 is acted on: it moves on without flagging the song, while an error flags it first.
     */
    final void startPlayback() {
        mp.listener = new PlaybackListener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                switch (state) {
                    // Playback ended
                    case 5:
                        handleFailure(false);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onPlaybackError() {
                Log.e(TAG, "setAndStartPlay - onError");
                handleFailure(true);
            }
        };

        // The player is started before source is set to NONE, so callers that need another source,
        // such as previews, must set it after this returns.
        mp.setPlaying(true);

        mp.source = PlaybackSource.NONE;

        // Allow the seek bar to be moved
        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar.setOnSeekBarChangeListener(this);
        }

        elapsedTimeText.setText(formatTime(0));

        // Start the SeekBar progress
        songProgressBarHandler.removeCallbacks(mUpdateTimeTask);
        songProgressBarHandler.postDelayed(mUpdateTimeTask, 1000);

        playPauseButton.setImageResource((R.drawable.cover_pause));

        app.setPlaying(true);

        // Stores the current lyric id under "lyrics" before the broadcast, so receivers of the
        // lyrics-change broadcast can read it.
        prefsEditor.putInt("lyrics", PlaylistManager.getExistingInstance().getCurrentLyricId());
        prefsEditor.apply();

        sendBroadcast(new Intent(getPackageName() + ActionNames.LYRICS_CHANGE_SUFFIX));

        notificationView.setInt(R.id.notifyNormalPlay, "setImageResource", R.drawable.noti_pause);
    }

    public static boolean pingUrl(String address) {
        boolean success = false;
        String _address = address.replaceFirst("^https", "http");

        try {
            URL url = new URL(_address);
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setConnectTimeout(500);
            urlConn.setReadTimeout(500);
            urlConn.setRequestMethod("HEAD");
            int responseCode = urlConn.getResponseCode();

            new StringBuilder("ping - responseCode: ").append(responseCode).append(", url: ").append(_address);

            urlConn.disconnect();

            if (HttpURLConnection.HTTP_OK <= responseCode && responseCode <= 399) {
                success = true;
            }
        } catch (IOException ex) {
            Log.e(TAG, "IOException: " + ex);
        }

        return success;
    }

    /**
     * Function to update seekbar
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            try {
                int totalDuration;
                int currentDuration = 0;

                if (getCurrentPlayer() == StreamProvider.EXO) {
                    if (streamMode != PlayMode.RADIO) {
                        totalDuration = (int) mp.getDuration();
                        currentDuration = (int) mp.getCurrentPosition();

                        progressBar.setProgress(currentDuration);

                        // Displaying time completed playing
                        elapsedTimeText.setText(formatTime(currentDuration));

                        // Fade out a preview during its last three seconds
                        if (mp.source == PlaybackSource.SPOTIFY_PREVIEW
                                && currentDuration >= totalDuration - 3000) {

                            int diff = totalDuration - currentDuration;

                            // Handler holding the Volume down time.
                            if (mp.player != null) {
                                final float currentVolume = mp.getVolume();
                                mp.handler.postDelayed(new VolumeFadeOut(mp, diff, currentVolume), 100);
                            }

                            mp.source = PlaybackSource.NONE;

                        }
                    } else {
                        // Radio has no duration, so the bar max and total label become 0, shown as
                        // "0:00".
                        totalDuration = 0;
                    }
                } else if (getCurrentPlayer() == StreamProvider.SPOTIFY) {
                    SpotifyManager manager = SpotifyManager.getExistingInstance();

                    if (manager.player == null) {
                        totalDuration = 0;
                    } else {
                        // Duration and position both come from the SDK in milliseconds, matching
                        // the EXO branch's units.
                        totalDuration = (int) manager.player.getMetadata().currentTrack.durationMs;
                    }

                    if (manager.player != null) {
                        PlaybackState state = manager.player.getPlaybackState();
                        elapsedTimeText.setText(SpotifyManager.formatTime(state.positionMs));
                        progressBar.setProgress((int) state.positionMs);
                    }
                } else {
                    totalDuration = 0;
                }

                // The max is in milliseconds, so the progress the user drags to is directly a
                // position to seek to.
                progressBar.setMax(totalDuration);

                // Displaying Total Duration time
                totalTimeText.setText(formatTime(totalDuration));

                // Running this thread every second
                songProgressBarHandler.postDelayed(this, 1000);
            } catch (Exception ex) {
                Log.e(TAG, "UpdateSongTime - e: " + ex);
            }
        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * When user starts moving the progress handler
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Remove message Handler from UI update
        songProgressBarHandler.removeCallbacks(mUpdateTimeTask);
    }

    /**
     * When user stops moving the progress handler
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Removed again before seeking so no update moves the thumb between the seek and the
        // restart below.
        songProgressBarHandler.removeCallbacks(mUpdateTimeTask);

        if (currentPlayer == StreamProvider.EXO) {
            // Radio streams are not seekable here, so a drag only moves the bar until the next
            // update.
            if (streamMode != PlayMode.RADIO) {
                mp.seekTo(seekBar.getProgress());
            }
        } else if (currentPlayer == StreamProvider.SPOTIFY) {
            int seekTo = seekBar.getProgress();

            // A drag to 0 seeks Spotify to 1 ms instead.
            if (seekTo == 0)
                seekTo = 1;

            SpotifyManager manager = SpotifyManager.getExistingInstance();

            if (manager.player != null) {
                manager.player.seekToPosition(manager, seekTo);
            }
        }

        // Update timer progress again
        songProgressBarHandler.postDelayed(mUpdateTimeTask, 1000);
    }

    /**
     * @param milliseconds
     * @return String representation of user-friendly time
     */
    private static String formatTime(final long milliseconds) {
        String finalTimerString;
        String minutesString;
        String secondsString;

        // Convert total duration into time
        final long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds);

        final long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds));

        minutesString = String.format(Locale.US, "%d", minutes);

        // Prepending 0 to seconds if it is one digit
        secondsString = String.format(Locale.US, "%02d", seconds);

        finalTimerString = minutesString + ":" + secondsString;

        // return timer string
        return finalTimerString;
    }

    static void doNothing() {
    }

    /**
     * Static because currentPlayer is static and is also read through getCurrentPlayer.
     */
    private static void setCurrentPlayer(StreamProvider player) {
        new StringBuilder("setCurrentPlayer - player: ").append(player);

        currentPlayer = player;
    }

    public static StreamProvider getCurrentPlayer() {
        return currentPlayer;
    }

    /**
     * With error set, the current song is flagged, so that playSong stops once every song is
     * flagged. The song change itself comes from clicking the shared next button, which does
     * nothing before initPlayer has set it.
     */
    final void handleFailure(boolean error) {
        if (error) PlaylistManager.getExistingInstance().setCurrentSongFlag(true);

        userInitiated = false;

        // Ensure list continuity
        if (nextButton != null)
            nextButton.performClick();
    }


    SoundCloudLinkResolver requestManager;

    /**
     * Receives the outcome of a Spotify login started in playSong on the main thread. Success
     * plays the full track, failure falls back to the preview, end of context moves on without
     * flagging, and a playback error flags and moves on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpotifyEvent(StateHolder event) {

        LoginAuthState type = event.value;
        new StringBuilder("onSpotifyLoginEvent - type: ").append(type);

        switch (type) {
            case AUTH_OK:
            case LOGIN_OK:
                if (!playSpotify(PlaylistManager.getExistingInstance().getCurrentSongUri())) {
                    handleFailure(true);
                }
                break;

            case AUTH_NG:
            case LOGIN_NG:
                if (!playPreview(PlaylistManager.getExistingInstance().getCurrentPreviewUrl())) {
                    handleFailure(true);
                }
                break;

            case END_OF_CONTEXT:
                handleFailure(false);
                break;

            case ERROR_PLAYBACK:
                handleFailure(true);
                break;

            default:
                break;
        }
    }

    /**
     * The first call finds toast null, the resulting exception is caught and the toast is created.
     * Later calls reuse it and change its text, so messages replace each other instead of
     * queueing.
     */
    private void showToast(String message) {
        try {
            toast.getView().isShown();
            toast.setText(message);
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e);
            // Initial creation
            toast = ToastHelper.makeToast(getApplicationContext(), message, Toast.LENGTH_LONG);
        }

        toast.show();
    }

}
