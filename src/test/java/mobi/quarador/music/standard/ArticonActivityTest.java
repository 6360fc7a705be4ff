/*
 * Tests the sticker screen ArticonActivity under Robolectric using PNG files written below a
 * folder named after SysApplication.shortPackageName on external storage. writeSticker makes the
 * files and stickerGrid finds the grid of a given page's fragment. The tests use them to tap a
 * sticker and share it through the bottom sheet, to check image loading on a row handed back to
 * the adapter, and to turn the chat head setting off and on. Every test grants
 * WRITE_EXTERNAL_STORAGE before building the activity.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.flipboard.bottomsheet.commons.a_2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.ChatHeadService;
import mobi.quarador.music.standard.util.FileUtils;
import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
public class ArticonActivityTest {

    /**
     * Writes a 20 by 20 PNG named name into folder and returns the file; mkdirs does nothing if
     * the folder already exists.
     */
    static File writeSticker(File folder, String name) throws Exception {
        folder.mkdirs();
        File sticker = new File(folder, name);
        // try-with-resources closes the stream even when compress throws.
        try (FileOutputStream out = new FileOutputStream(sticker)) {
            // PNG is lossless, so the quality of 100 has no effect on the bytes written.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return sticker;
    }

    /**
     * Returns the sticker_grid of the fragment whose "val" argument equals page and whose view has
     * been made, or null if there is none yet. A fragment whose arguments lack "val" reads as 0.
     */
    static View stickerGrid(ArticonActivity activity, int page) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("val") == page && f.getView() != null) {
                return f.getView().findViewById(R.id.sticker_grid);
            }
        }
        return null;
    }

    @Test
    public void tappedStickerIsSharedToTheAppPickedInTheSheet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File group = new File(Environment.getExternalStorageDirectory(),
                ".interchan/stickers/" + SysApplication.shortPackageName + "/01");
        // Sticker files go in the "c" folder inside the group folder "01", named with the package
        // short name and group number.
        File sticker = writeSticker(new File(group, "c"), SysApplication.shortPackageName + "_01_1_a.png");

        // A share target with the label Chat, returned for an image ACTION_SEND intent so the
        // share sheet lists it.
        ResolveInfo chat = new ResolveInfo();
        chat.nonLocalizedLabel = "Chat";
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "com.example.chat";
        chat.activityInfo.name = "com.example.chat.Share";
        chat.activityInfo.applicationInfo = new ApplicationInfo();
        chat.activityInfo.applicationInfo.packageName = "com.example.chat";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), chat);

        ArticonActivity activity = Robolectric.buildActivity(ArticonActivity.class).setup().get();
        // Idles the main looper so the pager's fragments create their views before the grid is
        // looked up.
        ShadowLooper.idleMainLooper();

        // with no recent stickers the first sticker group is shown
        GridView grid = (GridView) stickerGrid(activity, 1);
        assertNotNull(grid);
        // One file in the group gives one grid item.
        assertEquals(1, grid.getAdapter().getCount());
        // The click is given the view the adapter builds for position 0, as a real tap on the
        // first sticker would be.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        // Tapping a sticker opens a preview dialog, and its share button then opens the sheet.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.shareButton).performClick();

        ViewGroup sheet = ArticonActivity.getBottomSheetLayout();
        // The sheet is the last child added to the bottom sheet layout; its second child is the
        // grid of apps.
        a_2 menuSheet = (a_2) sheet.getChildAt(sheet.getChildCount() - 1);
        assertEquals("Chat", menuSheet.getMenu().getItem(0).getTitle().toString());
        GridView apps = (GridView) menuSheet.getChildAt(1);
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);

        // Tapping the app sends the chat target an ACTION_SEND intent.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.example.chat.Share", sent.getComponent().getClassName());
        // The shared file is a copy in temp_stickers named "temp-" plus the sticker's name.
        assertTrue(new File(Environment.getExternalStorageDirectory(),
                ".interchan/temp_stickers/temp-" + sticker.getName()).exists());
    }

    @Test
    public void aStickerRowHandedBackWhileScrollingShowsItsNewSticker() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File folder = new File(Environment.getExternalStorageDirectory(),
                ".interchan/stickers/" + SysApplication.shortPackageName + "/01/c");
        writeSticker(folder, SysApplication.shortPackageName + "_01_1_a.png");
        // Two stickers, so the grid has rows for positions 0 and 1.
        writeSticker(folder, SysApplication.shortPackageName + "_01_2_a.png");
        ArticonActivity activity = Robolectric.buildActivity(ArticonActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        GridView grid = (GridView) stickerGrid(activity, 1);
        View row = grid.getAdapter().getView(0, null, grid);
        // Passing position 0's view as the convert view for position 1 acts out a row reused while
        // scrolling.
        View recycled = grid.getAdapter().getView(1, row, grid);
        String loading = ImageLoader.getInstance().getLoadingUriForView((ImageView) recycled.findViewById(R.id.icon));
        // The loading uri must name the file at position 1, not at position 0; it is also the
        // failure message.
        assertTrue(loading, loading.contains(((File) grid.getAdapter().getItem(1)).getName()));
    }

    @Test
    public void settingSwitchTurnsTheChatHeadOffAndOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the app's data folder, made when the playlist is loaded at start; the widget is running
        new File(Environment.getExternalStorageDirectory(), ".fenretec").mkdirs();
        // Marks the chat head as running, so the first tap of the switch turns it off.
        SysApplication.getInstance().chatHeadStarted = true;
        ArticonActivity activity = Robolectric.buildActivity(ArticonActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View setting = activity.findViewById(R.id.sticker_setting_layout);

        setting.performClick();
        // The first tap saves the setting as false and stops ChatHeadService.
        assertEquals(false, FileUtils.loadCrossAppWidgetSetting());
        assertEquals(ChatHeadService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // Clears the started-service record so only what the second tap starts is read below.
        shadowOf(app).clearStartedServices();
        setting.performClick();
        // The second tap shows a dialog, saves true, starts ChatHeadService again and sets
        // chatHeadStarted.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(FileUtils.loadCrossAppWidgetSetting());
        assertEquals(ChatHeadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(SysApplication.getInstance().chatHeadStarted);
    }
}
