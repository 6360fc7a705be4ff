/*
 * Opens the fan board as the signed-in fan and, once loading has finished, checks the rows the
 * list shows.
 */
package mobi.quarador.music.standard;

import static mobi.quarador.music.standard.application.TestSysApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mobi.quarador.music.standard.application.TestSysApplication;
import quarador.android.a090manika.R;

/** The fan board: the shared ranking file of this app and environment, then the user's own entry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSysApplication.Fan.class)
public class FanBoardActivityTest {

    @Test
    public void boardFileAndTheFansOwnEntryAreListed() {
        FanBoardActivity activity = Robolectric.buildActivity(FanBoardActivity.class).setup().get();
        // The progress bar being gone is the sign that the asynchronous load has finished and the
        // adapter is filled.
        assertTrue(await(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE));

        // the board ranks the fans who starred posts; the fan's own entry follows it
        ListView list = (ListView) activity.findViewById(R.id.user_scroe_listView);
        // Exactly two rows are listed: the board's entry and then the fan's own.
        assertEquals(2, list.getAdapter().getCount());
        // Each row is built from the adapter and must carry the same rank and nickname, "1. Riya".
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals("1. Riya", ((TextView) row.findViewById(R.id.fan_nickname_textView)).getText().toString());
        }
    }
}
