package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import mobi.quarador.music.download.TestBackend;
import mobi.quarador.music.standard.application.SysApplication;
import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
public class NotzzUploadActivityTest {
    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
        SysApplication.getInstance().setLogin(true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void artistPostsAStickerWithACaption() throws Exception {
        File tab = new File(Environment.getExternalStorageDirectory(), ".interchan/stickers/" + SysApplication.shortPackageName + "/00/c");
        assertTrue(tab.mkdirs());
        new FileOutputStream(new File(tab, "wave.png")).close();
        backend.paths.put("/EMS/dmo_ntz_upload", CryptoUtil.encrypt("{\"response\":true}"));

        NotzzUploadActivity upload = Robolectric.buildActivity(NotzzUploadActivity.class).setup().get();
        ((EditText) upload.findViewById(R.id.upload_edittext)).setText("New song out");
        upload.findViewById(R.id.notzz_choose_articon_button).performClick();
        assertTrue(upload.optionsPopup.isShowing());
        ShadowLooper.idleMainLooper(); // the sticker pager lays out its pages
        GridView stickers = find(upload.optionsPopup.getContentView());
        View sticker = stickers.getAdapter().getView(0, null, stickers);
        sticker.findViewById(R.id.articon_icon).performClick();
        assertEquals("wave.png", upload.emojiPath);

        upload.findViewById(R.id.tvDone).performClick();
        assertTrue(TestBackend.await(upload::isFinishing));
        Map<String, String> sent = TestBackend.form(backend.callsTo("/EMS/dmo_ntz_upload").get(0));
        assertEquals("wave.png", sent.get("articon"));
        assertEquals("New song out", sent.get("comment"));
    }

    /** The sticker grid with stickers in it. */
    private static GridView find(View view) {
        if (view instanceof GridView && ((GridView) view).getAdapter().getCount() > 0) return (GridView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
