/*
 * Walks the app's start the way a launch from the home screen would. It builds the launcher
 * activity from the package's launch intent, then follows each activity the current one starts
 * until none is started. load advances the main looper in short steps and starts, or reuses, one
 * controller per service class for every started service intent, so timed callbacks and background
 * work run while real time passes. show draws the decor view into a bitmap, writes it as a PNG,
 * and walks the view tree to print the visible texts.
 */
package mobi.quarador.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import mobi.quarador.music.standard.application.TestSysApplication;
import quarador.android.a090manika.R;

/**
 * The app's start, as the system's launcher makes it, under Robolectric: the application, the
 * launcher activity (the splash screen) and the screens it opens, with the services they start,
 * against the stand-in for the app's servers (stubs/server). The device's Google account is the
 * fan account of the stand-in's data. It saves a picture of the screen it ends on, and of it with
 * the playlist opened, and prints the texts each shows. Not a test: it checks nothing and runs
 * only by name (README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", application = TestSysApplication.Fan.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {
    /**
     * One controller per service class name, so a service started again gets a new start command
     * instead of being created again.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Start ids keep increasing across all services, so each start command gets a new id.
     */
    private int startId;

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // The launch intent names the activity the manifest declares for the launcher, so no
        // activity class is fixed here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
        // Each pass gives the current screen two seconds; the chain ends when no activity is
        // started or the started intent has no component.
        for (Intent next; ; ) {
            load(2000);
            if ((next = shadowOf(activity).getNextStartedActivity()) == null || next.getComponent() == null) break;
            activity = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        }
        // The final screen gets longer, so its loads can finish before the picture is taken.
        load(8000);
        show(activity, "target/start-screen.png");
        // the playlist, as a user opens it from the main screen and taps its first group open
        View playlist = activity.findViewById(R.id.btnPlaylist);
        // A screen without the playlist button gets no second picture.
        if (playlist != null) {
            playlist.performClick();
            load(1000);
            ExpandableListView groups = (ExpandableListView) activity.findViewById(R.id.content);
            // Taps only when a first group exists and is still closed, since a tap on an open
            // group would close it.
            if (groups.getChildCount() > 0 && !groups.isGroupExpanded(0)) {
                groups.performItemClick(groups.getChildAt(0), 0, groups.getItemIdAtPosition(0));
                load(1000);
            }
            show(activity, "target/start-playlist.png");
        }
    }

    /** Saves a picture of the activity's window and prints the texts it shows (those within the screen). */
    private static void show(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, set by the w360dp-h640dp qualifiers;
        // createBitmap throws if the width or height is zero.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + activity.getClass().getName() + ", picture: " + file.getAbsolutePath());
        print(root);
    }

    /** Lets the app's tasks, the main looper and the services the app starts run for about the given time. */
    @SuppressWarnings("unchecked")
    private void load(long millis) throws Exception {
        // Timed by the wall clock rather than the looper clock, so real background threads also
        // get time to finish.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            // Each step moves the main looper's clock by 100 ms and runs the posted and delayed
            // messages due by then.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                // An implicit service intent names no class to build, so it is skipped.
                if (intent.getComponent() == null) continue;
                String name = intent.getComponent().getClassName();
                ServiceController<? extends Service> service = services.get(name);
                if (service == null) {
                    service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                    services.put(name, service);
                }
                service.withIntent(intent).startCommand(0, ++startId);
            }
            // The short sleep gives background threads real time between looper steps.
            Thread.sleep(50);
        }
    }

    private static void print(View view) {
        // A hidden or gone view is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // getGlobalVisibleRect returns false for a view wholly off screen, such as list rows
        // scrolled past the bottom, so their texts are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
