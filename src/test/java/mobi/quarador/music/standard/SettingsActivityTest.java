/*
 * Opens SettingsActivity the way the side drawer does, from a RewardActivity host. It checks that
 * each of the three switches first shows the matching static flag on SysApplication, and that one
 * click flips both the stored preference and the flag. The starting values are captured rather
 * than assumed, because the statics keep whatever earlier tests left in them.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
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
        // performIdentifierAction runs the drawer item's handler without opening the drawer. The
        // Intent it starts is reused below so the settings screen gets the same extras.
        host.drawerHelper.navigationView.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        SwitchCompat notifications = (SwitchCompat) settings.findViewById(R.id.switch_all_notification);
        SwitchCompat music = (SwitchCompat) settings.findViewById(R.id.switch_play_on_start);
        SwitchCompat video = (SwitchCompat) settings.findViewById(R.id.switch_video_play_on_start);
        // each switch shows the setting the app holds
        boolean[] before = {notifications.isChecked(), music.isChecked(), video.isChecked()};
        assertEquals(SysApplication.switchAllNotification, before[0]);
        assertEquals(SysApplication.switchPlayOnStart, before[1]);
        assertEquals(SysApplication.switchVideoPlayOnStart, before[2]);

        notifications.performClick();
        music.performClick();
        video.performClick();

        // Each getBoolean default is the old value, so a key that was never written reads as
        // unchanged and fails. Passing takes a real write. The play-on-start key ends in _2,
        // unlike its view id.
        SharedPreferences prefs = settings.prefs;
        assertEquals(!before[0], prefs.getBoolean("switch_all_notification", before[0]));
        assertEquals(!before[1], prefs.getBoolean("switch_music_play_on_start_2", before[1]));
        assertEquals(!before[2], prefs.getBoolean("switch_video_play_on_start", before[2]));
        // For these checks to pass, the statics must change when the switch is clicked, not only
        // at the next start.
        assertEquals(!before[0], SysApplication.switchAllNotification);
        assertEquals(!before[1], SysApplication.switchPlayOnStart);
        assertEquals(!before[2], SysApplication.switchVideoPlayOnStart);
    }
}
