package mobi.quarador.music.standard;

import static mobi.quarador.music.standard.env.LocalEmsServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.quarador.music.standard.env.LocalEmsServer;
import quarador.android.a090manika.R;

/** The list of the items the account has redeemed. */
@RunWith(RobolectricTestRunner.class)
public class RedeemActivityTest {

    @Test
    public void listsTheAccountsItemsFromTheServer() throws Exception {
        try (LocalEmsServer server = new LocalEmsServer()) {
            server.encrypted("/EMS/uilist", form -> "[{\"item_name\":\"Wallpaper\",\"rowversion\":\"2020-01-02 12:00:00\"}]");
            RedeemActivity redeem = Robolectric.buildActivity(RedeemActivity.class).setup().get();
            ListView list = (ListView) redeem.findViewById(R.id.redeem_listview);
            waitFor(() -> list.getAdapter() != null);
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("Wallpaper", ((TextView) row.findViewById(R.id.redeem_text_tile)).getText().toString());
            assertEquals("2020-01-02 12:00:00", ((TextView) row.findViewById(R.id.redeem_text_time)).getText().toString());
        }
    }
}
