/*
 * Tests ChatHeadService, the floating head, under Robolectric by faking the app in front through
 * ActivityManager's shadow. inFront sets both the running task and a foreground process for a
 * package. Each test starts the service and idles the main looper for a second so the service can
 * see the front app and attach the head, then drives the head with touch events: a tap leads
 * through MainActivity to ArticonActivity and direct sharing into the front chat app, a drag moves
 * the head's window y, and a switch to another app detaches the head.
 */
package mobi.quarador.music.standard.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import mobi.quarador.music.standard.ArticonActivity;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.ActionNames;
import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
public class ChatHeadServiceTest {

    @Test
    public void headOverAChatAppOpensDirectSharingIntoIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File folder = new File(Environment.getExternalStorageDirectory(),
                ".interchan/stickers/" + SysApplication.shortPackageName + "/01/c");
        folder.mkdirs();
        // One sticker in group 01, so the grid opened later has an item at position 0.
        try (FileOutputStream out = new FileOutputStream(new File(folder, SysApplication.shortPackageName + "_01_1_a.png"))) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        whatsAppInFront(app);
        // startCommand(0, 1) passes no flags and start id 1.
        ChatHeadService service = Robolectric.buildService(ChatHeadService.class).create().startCommand(0, 1).get();
        // Advances the looper clock by a second so delayed work the service posts has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(service.iconAttached);
        assertTrue(service.chatHeadView.isAttachedToWindow());

        // a tap on the head
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, form a tap with no movement.
        service.chatHeadView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        service.chatHeadView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent open = shadowOf(service).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The tap opens MainActivity with the action START_ART_ICON_PAGE.
        assertEquals(ActionNames.START_ART_ICON_PAGE, open.getAction());

        // MainActivity, started with that action, goes on to open ArticonActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        Intent articons = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticonActivity.class.getName(), articons.getComponent().getClassName());

        ArticonActivity activity = Robolectric.buildActivity(ArticonActivity.class, articons).setup().get();
        ShadowLooper.idleMainLooper();
        // This repeats the fragment search used in ArticonActivityTest; if no page-1 fragment has
        // a view, grid stays null and the click throws.
        GridView grid = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("val") == 1 && f.getView() != null) {
                grid = (GridView) f.getView().findViewById(R.id.sticker_grid);
            }
        }
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        // the sticker goes straight to the chat app, with the artist's share text
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The intent names the front chat app's component directly, so no share sheet is shown.
        assertEquals(new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker"), sent.getComponent());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(app.getString(R.string.articonShareText)));
    }

    @Test
    public void headDraggedDownStaysOnTheScreenTheMainScreenMeasured() {
        Application app = RuntimeEnvironment.getApplication();
        // MainActivity is set up before the service starts, so whatever it records at start is in
        // place when the head is placed.
        Robolectric.buildActivity(MainActivity.class).setup();
        whatsAppInFront(app);
        ChatHeadService service = Robolectric.buildService(ChatHeadService.class).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(service.iconAttached);

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) service.chatHeadView.getLayoutParams();
        int startY = params.y;
        long now = SystemClock.uptimeMillis();
        service.chatHeadView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The move goes from y 10 to y 110, a drag of 100 pixels down.
        service.chatHeadView.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_MOVE, 10, 110, 0));
        service.chatHeadView.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 10, 110, 0));
        // The window's y grows by exactly 100, so the head follows this drag without being held
        // back.
        assertEquals(startY + 100, params.y);
    }

    @Test
    public void headLeavesWhenTheUserSwitchesFromTheChatAppToAnother() {
        Application app = RuntimeEnvironment.getApplication();
        whatsAppInFront(app);
        ChatHeadService service = Robolectric.buildService(ChatHeadService.class).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(service.iconAttached);

        // Another package now comes to the front in place of the chat app.
        inFront(app, "com.example.browser");
        // Two seconds of looper time give the service's checks time to see the change and detach
        // the head.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(service.iconAttached);
    }

    private static void whatsAppInFront(Application app) {
        inFront(app, "com.whatsapp");
    }

    /**
     * Sets both the task list and the process list, so the same package is in front whichever of
     * the two is read; the top activity is named with the package plus ".Main".
     */
    private static void inFront(Application app, String packageName) {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
        shadowOf(am).setTasks(Collections.singletonList(task));
        // A process with pid 1 and no packages listed, marked foreground so it counts as the app
        // in front.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(packageName, 1, new String[0]);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(am).setProcesses(Collections.singletonList(process));
    }
}
