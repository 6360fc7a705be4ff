/*
 * Gives TrimmerActivity a fake video through Robolectric's ShadowMediaExtractor and presses its OK
 * button. It then checks that the activity finishes with RESULT_OK, returns the picked path, and
 * sets TRIMMER_VIDEO_PATH to a file that exists. The button helper finds the OK button by its
 * label, since the trimmer view is found by id but its button is not.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
public class TrimmerActivityTest {

    /**
     * Searches depth-first, children in index order, and returns the first Button whose text
     * equals text exactly, or null when there is none.
     */
    static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void savedRangeComesBackAsTheTrimmedFile() throws Exception {
        // This test never writes the file at this path. Registering it with the extractor below is
        // what makes it readable as a track.
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.mp4").getPath();
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 320, 240);
        // The extractor matches tracks by DataSource, so the Uri must come from the same path the
        // activity receives in EXTRA_VIDEO_PATH. The four bytes are the track's sample data.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(path), null),
                format, new byte[]{1, 2, 3, 4});
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), TrimmerActivity.class).putExtra("EXTRA_VIDEO_PATH", path);
        TrimmerActivity activity = Robolectric.buildActivity(TrimmerActivity.class, pick).setup().get();

        View trimmer = activity.findViewById(R.id.timeLine);
        // The label is resolved from android.R.string.ok through the activity, so it matches the
        // button's text in any locale.
        button(trimmer, activity.getString(android.R.string.ok)).performClick();
        // Up to 100 rounds of a 20 ms sleep and a main-looper idle, about 2 s in all, give the
        // trimming time to end in finish. The assertion after the loop fails if it never does.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(path, result.getStringExtra("EXTRA_VIDEO_PATH"));
        // Only existence is checked, not the trimmed file's content or length.
        assertTrue(new File(result.getStringExtra("TRIMMER_VIDEO_PATH")).exists());
    }
}
