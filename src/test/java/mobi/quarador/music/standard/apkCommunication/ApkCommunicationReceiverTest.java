/*
 * Sends autoStart broadcasts as a sibling app would and checks that this app then opens
 * MainActivity. PREFIX namespaces the action, every extra and the play-mode value. The target
 * extra comes in two forms: a single package name string, and a list of package names that
 * includes this one.
 */
package mobi.quarador.music.standard.apkCommunication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import mobi.quarador.music.standard.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ApkCommunicationReceiverTest {
    private static final String PREFIX = "mobi.quarador.music.standard.apkCommunication.";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the broadcast without a target; each case adds autoStartTarget in the form it needs.
     */
    private Intent autoStart(String from, String mode) {
        return new Intent(PREFIX + "autoStart").putExtra(PREFIX + "autoStartFrom", from).putExtra(PREFIX + "autoStartPlayMode", PREFIX + mode);
    }

    /**
     * Idles the main looper so the receiver runs, then returns the class name of the next started
     * activity, or null if none started. Each call takes that activity off the recorded queue, so
     * the second check sees only the second broadcast.
     */
    private String opened() {
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void aSiblingAppHandsOverToThisAppWhenItIsNext() {
        app.sendBroadcast(autoStart("quarador.android.sibling", "autoStartPlayModeRandomDisc")
                .putExtra(PREFIX + "autoStartTarget", app.getPackageName()));
        assertEquals(MainActivity.class.getName(), opened());

        ArrayList<String> discs = new ArrayList<>(Arrays.asList(app.getPackageName(), "quarador.android.other", "quarador.android.sibling"));
        // In the list form this app is first of three packages, and the sender, last, is the same
        // package that sent the first broadcast.
        app.sendBroadcast(autoStart("quarador.android.sibling", "autoStartPlayModeAssingDiscListRandomSong")
                .putStringArrayListExtra(PREFIX + "autoStartTarget", discs));
        assertEquals(MainActivity.class.getName(), opened());
    }
}
