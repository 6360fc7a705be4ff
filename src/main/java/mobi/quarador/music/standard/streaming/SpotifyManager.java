/*
 * One instance per process, made by init and read through getExistingInstance. startLogin builds
 * the SpotifyPlayer asynchronously and posts LOGIN_OK or AUTH_NG. Playback notices then keep the
 * playing flag current, and the end of audio or a playback error is posted as END_OF_CONTEXT or
 * ERROR_PLAYBACK. The access token and the preview count live in the default shared preferences.
 */
package mobi.quarador.music.standard.streaming;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.spotify.sdk.android.player.Config;
import com.spotify.sdk.android.player.Error;
import com.spotify.sdk.android.player.Player;
import com.spotify.sdk.android.player.PlayerEvent;
import com.spotify.sdk.android.player.Spotify;
import com.spotify.sdk.android.player.SpotifyPlayer;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.LoginAuthState;
import mobi.quarador.music.standard.event.StateHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide Spotify session: logs the player in with the stored access token and reports the
 * outcome of login and playback to the music service as StateHolder events.
 */
public final class SpotifyManager implements Player.OperationCallback, SpotifyPlayer.NotificationCallback {
    private static final String TAG = "SpotifyManager";

    /**
     * Null until init runs. getExistingInstance and getUserState can see null, while
     * isSpotifyInstalled assumes it is set.
     */
    private static SpotifyManager instance;

    public Context context;
    public SpotifyPlayer player;
    public String token;
    /**
     * togglePlayback flips it before the player answers; the player's own Play, Pause and
     * delivery-done notices then set it.
     */
    public boolean playing;
    /**
     * Number of preview plays; the music service shows the Spotify dialog at some counts.
     */
    public int reportCount;

    /**
     * new Handler() binds to the Looper of the thread that builds the instance, which is the
     * thread that first calls init, so that thread needs a Looper.
     */
    private final Handler handler = new Handler();

    private SpotifyManager() {
    }

    public static void init() {
        // Only the first call does anything. Token and count are read from preferences once, with
        // an empty string and 0 when absent.
        if (instance == null) {
            instance = new SpotifyManager();
            instance.context = SysApplication.getInstance().getApplicationContext();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(instance.context);
            instance.token = prefs.getString("spotifyAccessToken", "");
            instance.reportCount = prefs.getInt("spotifyPreviewCount", 0);
        }
    }

    public static SpotifyManager getExistingInstance() {
        return instance;
    }

    public static boolean isSpotifyInstalled() {
        try {
            instance.context.getPackageManager().getPackageInfo("com.spotify.music", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether the Spotify player is logged in, so full songs rather than previews are played.
     */
    public static boolean getUserState() {
        return instance != null && instance.isLoggedIn();
    }

    /**
     * The player exists only once it has been set up with an accepted token.
     */
    public final boolean isLoggedIn() {
        return player != null;
    }

    /**
     * Logs the player in with the stored token. Without a token or a client id there is nothing to
     * log in with, and AUTH_NG is reported at once.
     */
    public final void startLogin(TokenSource mode) {
        // Order: load the token if it is still empty, read the client id from ConfigManager, give
        // up with AUTH_NG if either is missing, store the token source, then reuse or build the
        // player.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (TextUtils.isEmpty(token)) {
            token = prefs.getString("spotifyAccessToken", "");
        }
        String clientId = ConfigManager.config != null && ConfigManager.config.miscConfig != null
                ? ConfigManager.config.miscConfig.spotifyClientId : null;
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(clientId)) {
            EventBus.getDefault().post(new StateHolder(LoginAuthState.AUTH_NG));
            return;
        }
        // The mode is stored before the player check, so a repeated login with an existing player
        // also records it. MODE_FROM_WEB is saved as From_Web, and anything else as From_App.
        prefs.edit().putString("spotifyAccessTokenMode", mode == TokenSource.MODE_FROM_WEB ? "From_Web" : "From_App").apply();
        // An existing player is kept as it is, even if the token has changed since the player was
        // built.
        if (player != null) {
            EventBus.getDefault().post(new StateHolder(LoginAuthState.LOGIN_OK));
            return;
        }
        Config config = new Config(context, token, clientId);
        Spotify.getPlayer(config, this, new SpotifyPlayer.InitializationObserver() {
            @Override
            public void onInitialized(SpotifyPlayer spotifyPlayer) {
                // Setting player here is what makes isLoggedIn and getUserState return true.
                player = spotifyPlayer;
                player.addNotificationCallback(SpotifyManager.this);
                EventBus.getDefault().post(new StateHolder(LoginAuthState.LOGIN_OK));
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e(TAG, "getPlayer - onError: " + throwable);
                // On failure, player stays null, so the next startLogin builds a new one.
                player = null;
                EventBus.getDefault().post(new StateHolder(LoginAuthState.AUTH_NG));
            }
        });
    }

    public final void togglePlayback() {
        if (player != null) {
            if (playing) {
                // pause and resume report failures to onError, because this object is their
                // callback; the flag still flips below.
                player.pause(this);
            } else {
                player.resume(this);
            }
        }
        playing = !playing;
    }

    /**
     * Stores the preview count once the current play request has been handled, so the dialog
     * counts go on across launches.
     */
    public final void scheduleReport() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The count is read when the posted task runs, not when scheduleReport is called;
                // apply writes to disk in the background.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("spotifyPreviewCount", reportCount).apply();
            }
        });
    }

    /**
     * Example: 125000 ms is 2 min, and 125 - 120 = 5 s, giving "2:05". Minutes are not capped, so
     * 3725000 ms gives "62:05".
     */
    public static String formatTime(long milliseconds) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(minutes);
        return String.format(Locale.US, "%d", minutes) + ":" + String.format(Locale.US, "%02d", seconds);
    }

    @Override
    public void onError(Error error) {
        // Failures of pause and resume are only logged; playing is not set back.
        Log.e(TAG, "operation - onError: " + error);
    }

    @Override
    public void onPlaybackEvent(PlayerEvent playerEvent) {
        // Any other player event leaves the state untouched.
        if (playerEvent == PlayerEvent.kSpPlaybackNotifyPlay) {
            playing = true;
        } else if (playerEvent == PlayerEvent.kSpPlaybackNotifyPause) {
            playing = false;
        } else if (playerEvent == PlayerEvent.kSpPlaybackNotifyAudioDeliveryDone) {
            playing = false;
            // Delivery done marks the end of the played audio: the flag drops and END_OF_CONTEXT
            // is posted.
            EventBus.getDefault().post(new StateHolder(LoginAuthState.END_OF_CONTEXT));
        }
    }

    @Override
    public void onPlaybackError(Error error) {
        Log.e(TAG, "onPlaybackError: " + error);
        playing = false;
        EventBus.getDefault().post(new StateHolder(LoginAuthState.ERROR_PLAYBACK));
    }
}
