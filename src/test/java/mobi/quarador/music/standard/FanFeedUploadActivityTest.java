/*
 * Exercises the fan's photo post from the gallery pick to the finished upload. An empty media
 * store provider and pre-granted permissions let the upload screen open, and a red JPEG in the
 * cache directory is returned as the gallery's result for the preview fragment to crop. Pressing
 * done first routes through the subscribe screen, which shows the free posts left; the upload
 * completes only after that screen's result comes back. The test then compares the stored post,
 * its article JSON and the bytes served at the photo address with the cropped file, and checks the
 * quota counter.
 */
package mobi.quarador.music.standard;

import static mobi.quarador.music.standard.application.TestSysApplication.await;
import static mobi.quarador.music.standard.mainView.FanFeedListFragmentTest.fanFeed;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import mobi.quarador.music.api.SignedInFan;
import mobi.quarador.music.standard.subscribe.SubscribeActivity;
import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInFan.class)
public class FanFeedUploadActivityTest {

    /** The device's media store, holding no pictures. */
    public static class EmptyMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query gets a cursor with the caller's own columns and no rows, so lookups by
         * column name still work on an empty result.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return new MatrixCursor(projection);
        }
        /**
         * The remaining provider operations do nothing and return null or zero.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void galleryPhotoIsCroppedUploadedAndPosted() throws Exception {
        // The empty provider is registered under the media store authority before the upload
        // screen is built, so any media store query the screen makes reaches it.
        Robolectric.setupContentProvider(EmptyMediaStore.class, MediaStore.AUTHORITY);
        // Storage, camera and microphone are granted up front, so the screen starts with no
        // permission request pending.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // A 400 x 300 solid red JPEG at quality 90, written to the app's cache directory, becomes
        // the picked photo.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_1.jpg");
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        final FanFeedUploadActivity upload = Robolectric.buildActivity(FanFeedUploadActivity.class).setup().get();
        ShadowActivity screen = shadowOf(upload);
        // the camera stand-in has no camera: the photo comes from the gallery
        upload.findViewById(R.id.rlGallery).performClick();
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        // The picker's answer is a file URI to that JPEG, returned against the same intent so the
        // screen pairs it with its request.
        screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Decoding runs in the background. The wait ends once the preview fragment exists and
        // holds the decoded drawable.
        assertTrue(await(() -> upload.previewFragment != null && upload.previewFragment.photoDrawable != null));
        // a frame passes: the crop view is laid out over the photo
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        upload.previewFragment.etInput.setText("my \"best\" shot");

        // posting checks the free posts left (3, one used) and tells them (the subscribe screen), where the fan goes on
        upload.findViewById(R.id.tvDone).performClick();
        // Done checks the quota with the server before anything else, so the wait is for the
        // subscribe screen's start to be recorded.
        assertTrue(await(() -> screen.peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult quota = screen.getNextStartedActivityForResult();
        assertEquals(SubscribeActivity.class.getName(), quota.intent.getComponent().getClassName());
        ActivityController<SubscribeActivity> subscribing = Robolectric.buildActivity(SubscribeActivity.class, quota.intent).setup();
        SubscribeActivity subscribe = subscribing.get();
        // The message is formatted with 2, which is the 3 free posts less the 1 already used.
        assertEquals(subscribe.getString(R.string.subscribe_free_posts_left, 2),
                ((TextView) subscribe.findViewById(R.id.subscribe_message)).getText().toString());
        // The post button ends the subscribe screen with a result code. That code is handed back
        // below, and it lets the upload go on.
        subscribe.findViewById(R.id.subscribe_post_button).performClick();
        assertTrue(subscribe.isFinishing());
        subscribing.destroy();
        // No data intent comes back, so only the result code set by the subscribe screen reaches
        // the upload screen.
        screen.receiveResult(quota.intent, shadowOf(subscribe).getResultCode(), null);

        // the cropped photo is put at the address the server gave, and the post links it
        assertTrue(await(upload::isFinishing));
        JSONArray posts = fanFeed().getJSONArray("posts");
        JSONObject post = posts.getJSONObject(posts.length() - 1);
        assertEquals(SignedInFan.USER_ID, post.getLong("user_id"));
        assertEquals(3, post.getInt("type"));
        // The expected article is built with the same JSON library: one object whose t is 0 and
        // whose w is the caption. This way the quotes in the caption compare in their escaped
        // form.
        assertEquals(new JSONArray().put(new JSONObject().put("t", 0).put("w", "my \"best\" shot")).toString(), post.getString("article"));
        String link = new JSONObject(post.getString("metadata")).getString("photo");
        // The photo address from the post's metadata is opened as a URL, and it must serve byte
        // for byte the crop file that the preview fragment wrote.
        try (InputStream served = new URL(link).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(upload.previewFragment.getResultPath()).toPath()), served.readAllBytes());
        }
        // quota_used is keyed by the user id as a string, and it rises from 1 to 2 with this post.
        assertEquals(2, fanFeed().getJSONObject("quota_used").getInt(String.valueOf(SignedInFan.USER_ID)));
    }
}
