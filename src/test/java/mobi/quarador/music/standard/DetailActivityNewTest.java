/*
 * Checks the reward and item detail screen along its main paths: redeeming a reward for hearts,
 * the storage-permission gate in front of that, opening details from app links, playing a bought
 * song with audio focus, asking for the write-settings grant before setting a ringtone, and
 * downloading a missing song and playing it once the completion broadcast arrives. Rewards are
 * reached as a user would reach them, with the reward list starting the detail intent. Bought
 * songs are opened directly, with a JSON detail string in the rewardToDetail extra. Server results
 * are read back from StandIn.state(), and Robolectric's shadow DownloadManager, MediaPlayer,
 * AudioManager and AppOpsManager take the place of the system services.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.application.TestSysApplication;
import mobi.quarador.music.standard.util.ServerClient;
import quarador.android.a090manika.R;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityNewTest {

    @Test
    @Config(application = TestSysApplication.Fan.class)
    public void redeemedRewardCostsItsHeartsIsOwnedAndItsFileIsFetched() throws Exception {
        SysApplication app = SysApplication.getInstance();
        // Granting storage up front lets the redeem click go straight to the server instead of
        // asking for permission, which the next test exercises.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DetailActivityNew ringtone = openRingtoneReward();

        Button redeem = (Button) ringtone.findViewById(R.id.detail_redeem_button);
        redeem.performClick();
        // The button text turning into Play marks the end of the asynchronous redeem.
        assertTrue(TestSysApplication.await(() -> ringtone.getString(R.string.rewards_btn_play).equals(redeem.getText().toString())));
        // The ringtone costs 80 hearts, so the fan's 120 drop to 40 on screen.
        assertEquals("40", ((TextView) ringtone.findViewById(R.id.hearts_counter)).getText().toString());
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download is looked up by the activity's downloadId, and its URL points at the
        // reward's file on the local server.
        assertEquals("http://localhost:8080/files/morning-light.wav",
                shadowOf(shadowOf(downloads).getRequest(ringtone.downloadId)).getUri().toString());

        // Index 1 of the accounts table is the fan. The server balance must agree with the screen
        // after the redeem.
        JSONObject fan = StandIn.state().getJSONArray("accounts").getJSONObject(1);
        assertEquals(40, fan.getInt("current_heart"));
        // Index 1 of owned is the row the redeem added, pairing the fan's account with reward 702.
        JSONObject owned = StandIn.state().getJSONArray("owned").getJSONObject(1);
        assertEquals(TestSysApplication.FAN + " 702", owned.getString("account") + " " + owned.getString("item_id"));
    }

    @Test
    @Config(application = TestSysApplication.Fan.class)
    public void rewardIsRedeemedOnceStorageIsAllowedAndNotWhileItIsDenied() throws Exception {
        DetailActivityNew ringtone = openRingtoneReward();
        ringtone.findViewById(R.id.detail_redeem_button).performClick();
        // With no storage grant, the redeem click asks for the permission under request code 100
        // instead of redeeming.
        ShadowActivity.PermissionsRequest request = shadowOf(ringtone).getLastRequestedPermission();
        assertEquals(100, request.requestCode);

        // A denial is delivered under the same request code, and idling the main looper lets any
        // follow-up work run.
        ringtone.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        // The last request is still the same object, and the balance is still 120: a denial
        // neither asks again nor redeems.
        assertSame(request, shadowOf(ringtone).getLastRequestedPermission());
        assertEquals(120, StandIn.state().getJSONArray("accounts").getJSONObject(1).getInt("current_heart"));

        // The grant is recorded on the application before the granted result is delivered, so both
        // agree. The redeem then goes through and takes 80 of the 120 hearts.
        shadowOf(ringtone.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ringtone.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(TestSysApplication.await(() -> "40".equals(((TextView) ringtone.findViewById(R.id.hearts_counter)).getText().toString())));
        assertEquals(40, StandIn.state().getJSONArray("accounts").getJSONObject(1).getInt("current_heart"));
    }

    /** The detail screen of the stand-in's second reward (a ringtone, 80 hearts), opened from the reward list. */
    private static DetailActivityNew openRingtoneReward() {
        SysApplication app = SysApplication.getInstance();
        // Marked online so that the reward list loads from the server.
        app.networkAvailable = true;
        // the fan's 120 hearts, from the profile loaded at start
        assertTrue(TestSysApplication.await(() -> "120".equals(ServerClient.loadHearts())));
        RewardActivity rewards = Robolectric.buildActivity(RewardActivity.class).setup().get();
        ListView list = (ListView) rewards.findViewById(R.id.reward_listview);
        // The adapter is set asynchronously, and the server offers three rewards.
        assertTrue(TestSysApplication.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        // performItemClick needs a row view, so one is built from the adapter for position 1, the
        // second reward.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        // The intent the list started is reused as it is to build the detail screen.
        return Robolectric.buildActivity(DetailActivityNew.class, shadowOf(rewards).getNextStartedActivity()).setup().get();
    }

    @Test
    public void rewardAndStickerLinksOpenTheDetailOfTheirItem() {
        DetailActivityNew reward = openLink("open=open_reward&rewardid=702");
        assertEquals("Morning Light", ((TextView) reward.findViewById(R.id.detail_text_info)).getText().toString());
        DetailActivityNew stickers = openLink("open=open_articon&stickername=a090manika_02");
        assertEquals("Stage stickers", ((TextView) stickers.findViewById(R.id.detail_text_info)).getText().toString());
        // The sticker pack's heart price, 30, shows in detail_right_text.
        assertEquals("30", ((TextView) stickers.findViewById(R.id.detail_right_text)).getText().toString());
    }

    /** The detail screen that the main screen opens for an app link (this app's link scheme). */
    private static DetailActivityNew openLink(String query) {
        // MainActivity receives the link as an ACTION_VIEW intent. The query picks the target:
        // open_reward with a rewardid, or open_articon with a stickername.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("escapemusicprotocol90://app?" + query))).setup().get();
        Intent[] detail = new Intent[1];
        assertTrue(TestSysApplication.await(() -> {
            // Main may start several activities. Each poll drains them all and keeps the one aimed
            // at DetailActivityNew, so the wait ends only once that one has been started.
            for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null && DetailActivityNew.class.getName().equals(started.getComponent().getClassName())) {
                    detail[0] = started;
                }
            }
            return detail[0] != null;
        }));
        return Robolectric.buildActivity(DetailActivityNew.class, detail[0]).setup().get();
    }

    @Test
    public void boughtSongPlaysWithAudioFocusAndAsksToBeTheRingtone() throws Exception {
        SysApplication app = SysApplication.getInstance();
        // downloaded earlier into Download/<app>
        File song = new File(Environment.getExternalStorageDirectory(), "Download/" + SysApplication.shortPackageName + "/song.mp3");
        // An empty file is enough here. The shadow player uses the MediaInfo registered for this
        // path (3000 ms long, no preparation delay) instead of reading the file.
        song.getParentFile().mkdirs();
        new FileOutputStream(song).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        DetailActivityNew activity = openBoughtSong();
        assertEquals("A song", ((TextView) activity.findViewById(R.id.detail_text_info)).getText().toString());
        // The item_heart value "20.0" from the detail JSON is shown without its decimals.
        assertEquals("20", ((TextView) activity.findViewById(R.id.detail_right_text)).getText().toString());

        Button play = (Button) activity.findViewById(R.id.detail_redeem_button);
        // isBuy "1" makes the main button read Play. Because the file already exists, the click
        // plays it at once.
        assertEquals(activity.getString(R.string.rewards_btn_play), play.getText().toString());
        play.performClick();
        ShadowLooper.idleMainLooper();

        MediaPlayer player = activity.mediaPlayer;
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(song.getPath()), shadowOf(player).getDataSource());
        // Playback requested full audio focus (AUDIOFOCUS_GAIN), with the activity's
        // audioFocusHelper as the listener.
        ShadowAudioManager.AudioFocusRequest focus = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest();
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, focus.durationHint);
        assertEquals(activity.audioFocusHelper, focus.listener);

        // setting it as the ringtone first asks for the system-settings grant
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_ERRORED denies the write-settings app op, so the ringtone cannot be set directly.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        Button ringtone = (Button) activity.findViewById(R.id.detail_setringtone_button);
        assertEquals(View.VISIBLE, ringtone.getVisibility());
        ringtone.performClick();
        // Instead, the screen opens the system page that grants write-settings to this package.
        Intent grant = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, grant.getAction());
        assertEquals("package:" + activity.getPackageName(), grant.getDataString());
    }

    @Test
    public void missingSongIsDownloadedToTheAppFolderAndPlayedWhenDone() throws Exception {
        SysApplication app = SysApplication.getInstance();
        DetailActivityNew activity = openBoughtSong();
        // With no file at the expected path, the Play click starts a download instead.
        activity.findViewById(R.id.detail_redeem_button).performClick();

        File song = new File(Environment.getExternalStorageDirectory(), "Download/" + SysApplication.shortPackageName + "/song.mp3");
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(downloads).getRequest(activity.downloadId);
        ShadowDownloadManager.ShadowRequest shadowRequest = shadowOf(request);
        // The request keeps item_link unchanged, query string included. It targets
        // Download/<shortPackageName>/song.mp3 under external storage, named after the link's last
        // path segment without the query.
        assertEquals("http://127.0.0.1/files/song.mp3?v=2", shadowRequest.getUri().toString());
        assertEquals(song.getPath(), shadowRequest.getDestination().getPath());

        // Completes the download by hand, in order: the file appears, its media info is
        // registered, the shadow request is marked successful, and the completion broadcast names
        // this download id.
        new FileOutputStream(song).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        shadowRequest.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, activity.downloadId));
        // Idling delivers the broadcast, after which the downloaded path is playing.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(song.getPath()), shadowOf(activity.mediaPlayer).getDataSource());
    }

    /** The detail screen of a bought song, with storage granted and its cover already cached. */
    private static DetailActivityNew openBoughtSong() throws Exception {
        SysApplication app = SysApplication.getInstance();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the cover is already cached
        new FileOutputStream(new File(app.getFilesDir(), "cover.png")).close();
        // Every field of the detail JSON is given as a string. The cover file created above
        // matches the name at the end of preview_image.
        String detail = "{\"item_id\":\"7\",\"item_type_id\":\"3\",\"item_type_name\":\"Song\",\"item_info\":\"A song\","
                + "\"item_detail\":\"The full song\",\"item_heart\":\"20.0\",\"isBuy\":\"1\",\"item_mime_type_name\":\"Audio\","
                + "\"preview_mime_type_name\":\"Audio\",\"preview_image\":\"http://127.0.0.1/cover.png\","
                + "\"item_link\":\"http://127.0.0.1/files/song.mp3?v=2\"}";
        // The bought song's screen is opened directly through the rewardToDetail extra, without
        // the reward list.
        Intent intent = new Intent(app, DetailActivityNew.class).putExtra("rewardToDetail", detail);
        return Robolectric.buildActivity(DetailActivityNew.class, intent).setup().get();
    }
}
