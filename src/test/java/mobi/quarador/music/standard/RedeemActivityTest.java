/*
 * Starts RedeemActivity with the app set up for the fan's account, waits until the server's answer
 * has filled the list adapter, then builds the only row and checks its title and time text.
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

/** The list of the items the account has redeemed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSysApplication.Fan.class)
public class RedeemActivityTest {

    @Test
    public void listsTheAccountsItemsFromTheServer() {
        RedeemActivity redeem = Robolectric.buildActivity(RedeemActivity.class).setup().get();
        ListView list = (ListView) redeem.findViewById(R.id.redeem_listview);
        // The adapter is set only once the fetch off the main thread finishes, so await runs the
        // main looper until it exists; reading the count any earlier would fail.
        assertTrue(await(() -> list.getAdapter() != null));
        assertEquals(1, list.getAdapter().getCount());
        // getView with a null convertView inflates a new row, so its TextViews can be read without
        // a layout pass.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Wallpaper", ((TextView) row.findViewById(R.id.redeem_text_tile)).getText().toString());
        assertEquals("2026-12-05 12:00:00", ((TextView) row.findViewById(R.id.redeem_text_time)).getText().toString());
    }
}
