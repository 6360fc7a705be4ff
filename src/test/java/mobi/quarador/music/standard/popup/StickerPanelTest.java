/*
 * Drives StickerPanel end to end. One sticker image is written into the group folder the panel
 * reads, the panel is shown over a plain activity, and a click on that sticker's icon must reach
 * both listeners, appear on the recents page and be saved in the sticker history. Page 0 of the
 * pager holds recent stickers and page 1 holds the first group, which is why the grids are looked
 * up at those indexes.
 */
package mobi.quarador.music.standard.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.quarador.music.api2.CommentType;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.FileUtils;
import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
public class StickerPanelTest {

    @Test
    public void pickedStickerIsSentAndListedAsRecent() throws Exception {
        // the app's data folder, made when the playlist is loaded at start
        new File(Environment.getExternalStorageDirectory(), ".fenretec").mkdirs();
        // Both the group folder and the file name carry shortPackageName and the group number
        // "01". With this one file in place, the first group's grid is expected to hold exactly
        // one icon.
        File folder = new File(Environment.getExternalStorageDirectory(),
                ".interchan/stickers/" + SysApplication.shortPackageName + "/01/c");
        folder.mkdirs();
        File sticker = new File(folder, SysApplication.shortPackageName + "_01_1_a.png");
        try (FileOutputStream out = new FileOutputStream(sticker)) {
            // A 20 by 20 PNG gives the sticker file real, decodable image content.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = activity.getWindow().getDecorView();

        StickerPanel panel = new StickerPanel(anchor, activity, true);
        final List<File> selected = new ArrayList<>();
        final List<String> sent = new ArrayList<>();
        // Both listeners only record what they receive, so the asserts can compare it with the
        // file written above.
        panel.fileListener = new StickerSelectListener() {
            @Override
            public void onFileSelected(File stickerFile) {
                selected.add(stickerFile);
            }
        };
        panel.stickerListener = new StickerPanel.OnStickerListener() {
            @Override
            public void onSticker(String fileName, CommentType type) {
                sent.add(type + ":" + fileName);
            }
        };
        panel.show();
        assertTrue(panel.isShowing());
        // the panel opens on the first sticker group
        assertEquals(1, panel.viewPager.getCurrentItem());

        // The pages list is read straight from the pager's adapter, so each page's inflated view
        // can be searched for its grid.
        List<StickerPage> pages = ((StickerPagerAdapter) panel.viewPager.getAdapter()).pages;
        GridView grid = (GridView) pages.get(1).view.findViewById(R.id.articon_gridView);
        assertEquals(1, grid.getAdapter().getCount());
        // The icon view is built from the grid's adapter instead of being taken from the grid's
        // children, and clicking it acts as the user picking the sticker.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.articon_icon).performClick();

        assertEquals(sticker, selected.get(0));
        // The send listener gets the comment type and the bare file name, not the path, so the
        // expected value is "Articon:" followed by the sticker's name.
        assertEquals(CommentType.Articon + ":" + sticker.getName(), sent.get(0));
        GridView recent = (GridView) pages.get(0).view.findViewById(R.id.articon_gridView);
        // The same pick must also show up on the recents page, which started out without this
        // sticker.
        assertEquals(1, recent.getAdapter().getCount());
        // The pick is persisted as well as shown, so the stored sticker history read back through
        // FileUtils holds the name.
        assertTrue(FileUtils.loadHistoryStickers().contains(sticker.getName()));
    }
}
