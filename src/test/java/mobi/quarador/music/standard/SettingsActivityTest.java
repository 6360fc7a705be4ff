package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.quarador.music.standard.application.SysApplication;
import quarador.android.a090manika.R;

/** The settings screen's switches, kept in preferences and read by the app on its next start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void switchesOpenedFromTheSideMenuAreStored() {
        RewardActivity host = Robolectric.buildActivity(RewardActivity.class).setup().get();
        host.drawerHelper.navigationView.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        SwitchCompat notifications = (SwitchCompat) settings.findViewById(R.id.switch_all_notification);
        SwitchCompat music = (SwitchCompat) settings.findViewById(R.id.switch_play_on_start);
        SwitchCompat video = (SwitchCompat) settings.findViewById(R.id.switch_video_play_on_start);
        assertTrue(notifications.isChecked());
        assertFalse(music.isChecked());
        assertTrue(video.isChecked());

        notifications.performClick();
        music.performClick();
        video.performClick();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        assertFalse(prefs.getBoolean("switch_all_notification", true));
        assertTrue(prefs.getBoolean("switch_music_play_on_start_2", false));
        assertFalse(prefs.getBoolean("switch_video_play_on_start", true));
        assertFalse(SysApplication.switchAllNotification);
        assertTrue(SysApplication.switchPlayOnStart);
        assertFalse(SysApplication.switchVideoPlayOnStart);
    }
}
