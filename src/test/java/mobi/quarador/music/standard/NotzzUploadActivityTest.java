/*
 * Posts three kinds of artist content through the upload screen (a sticker, a camera photo and a
 * trimmed video) and reads each one back as the newest feed post through DynamoDbManager. Each
 * test first puts its input on disk: a sticker in the external sticker folder, the camera's output
 * file, or a clip in the cache directory. It then feeds that input to the screen as its source
 * would, presses done, and waits for the screen to finish. The photo and video checks fetch the
 * post's address and compare the bytes with the local file.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import mobi.quarador.music.download.DynamoDbManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.application.TestSysApplication;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.service.LaunchAppService;
import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestSysApplication.Artist.class)
public class NotzzUploadActivityTest {

    @Before
    public void setUp() {
        SysApplication.getInstance().setLogin(true);
    }

    @Test
    public void artistPostsAStickerWithACaption() throws Exception {
        // The sticker folder sits under external storage, named with the short package name, tab
        // 00 and subfolder c. mkdirs must create it fresh, and an empty wave.png is enough for it
        // to be listed.
        File tab = new File(Environment.getExternalStorageDirectory(), ".interchan/stickers/" + SysApplication.shortPackageName + "/00/c");
        assertTrue(tab.mkdirs());
        new FileOutputStream(new File(tab, "wave.png")).close();

        NotzzUploadActivity upload = Robolectric.buildActivity(NotzzUploadActivity.class).setup().get();
        ((EditText) upload.findViewById(R.id.upload_edittext)).setText("New song out");
        upload.findViewById(R.id.notzz_choose_articon_button).performClick();
        assertTrue(upload.optionsPopup.isShowing());
        ShadowLooper.idleMainLooper(); // the sticker pager lays out its pages
        // The popup's views are searched for the first grid that holds stickers, and its first
        // sticker is clicked.
        GridView stickers = find(upload.optionsPopup.getContentView());
        View sticker = stickers.getAdapter().getView(0, null, stickers);
        sticker.findViewById(R.id.articon_icon).performClick();
        // emojiPath keeps only the file name, not the full path.
        assertEquals("wave.png", upload.emojiPath);

        upload.findViewById(R.id.tvDone).performClick();
        assertTrue(TestSysApplication.await(upload::isFinishing));
        NotzzBean post = newest();
        assertEquals("New song out", post.artistComment);
        // The stored photo address must end with the sticker's name. The message argument prints
        // the address if it does not.
        assertTrue(post.photo, post.photo.endsWith("/wave.png"));
    }

    @Test
    public void artistPostsAPhotoFromTheCameraWhichIsStoredAndServedBack() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // External storage is marked mounted before the screen is built, so the screen sees it as
        // writable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NotzzUploadActivity upload = Robolectric.buildActivity(NotzzUploadActivity.class).setup().get();
        GridView photos = (GridView) upload.findViewById(R.id.photo_gridView);
        // Clicking item 0 of the photo grid starts the camera for a result.
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        Intent camera = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The target file is the one the screen passed in the camera intent's output extra.
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // on a fresh phone the app's shared folder, where the camera puts the shot, is made at the
        // app's start, when the watermark is unpacked
        Robolectric.buildIntentService(LaunchAppService.class, new Intent()).create().handleIntent();
        // A 400 x 300 RGB_565 JPEG written to that path becomes the camera's shot.
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data. The screen reads the shot from the path it chose itself.
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper(); // the cropper lays out
        upload.findViewById(R.id.tvDone).performClick(); // the crop
        ((EditText) upload.findViewById(R.id.upload_edittext)).setText("Backstage");
        // The second press of the same button posts, this time with the caption.
        upload.findViewById(R.id.tvDone).performClick();

        assertTrue(TestSysApplication.await(upload::isFinishing));
        NotzzBean post = newest();
        assertEquals("Backstage", post.artistComment);
        // photoPath is the file the screen uploaded, and the post's address must serve it back
        // byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(upload.photoPath).toPath()), fetch(post.photo));
    }

    @Test
    public void artistPostsAVideoWhichIsStoredAndServedBack() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // The clip's content is plain text. Only the transfer is checked, not whether it plays.
        Files.write(video.toPath(), "a short clip".getBytes("UTF-8"));
        NotzzUploadActivity upload = Robolectric.buildActivity(NotzzUploadActivity.class).setup().get();
        // the trimmer's answer to a picked video
        upload.onActivityResult(106, Activity.RESULT_OK, new Intent().putExtra("TRIMMER_VIDEO_PATH", video.getPath()));
        ((EditText) upload.findViewById(R.id.upload_edittext)).setText("Live at the park");
        // The result delivered above, with request code 106 and TRIMMER_VIDEO_PATH, is what gave
        // the screen the video it posts here.
        upload.findViewById(R.id.tvDone).performClick();

        assertTrue(TestSysApplication.await(upload::isFinishing));
        NotzzBean post = newest();
        assertEquals("Live at the park", post.artistComment);
        assertArrayEquals(Files.readAllBytes(video.toPath()), fetch(post.video));
    }

    /** The newest post of the feed, as the app reads it. */
    private static NotzzBean newest() {
        // Asks for one post with -1L and LT and returns index 0. On an empty feed, get(0) throws.
        return DynamoDbManager.instance.queryNotzzList(1, -1L, ComparisonOperator.LT).get(0);
    }

    private static byte[] fetch(String address) throws Exception {
        // Reads the whole response into memory. Try-with-resources closes the stream.
        try (InputStream in = new URL(address).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The sticker grid with stickers in it. */
    private static GridView find(View view) {
        // Searches depth first. A grid counts only when its adapter has items, so empty grids are
        // passed over and their children searched. Returns null when nothing matches.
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
