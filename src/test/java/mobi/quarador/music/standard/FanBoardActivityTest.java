package mobi.quarador.music.standard;

import static mobi.quarador.music.standard.env.LocalEmsServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.quarador.music.standard.application.LocalAppServer;
import mobi.quarador.music.standard.env.EnvSelector;
import mobi.quarador.music.standard.env.LocalEmsServer;
import quarador.android.a090manika.R;

/** The fan board: the shared ranking file of this app and environment, then the user's own entry. */
@RunWith(RobolectricTestRunner.class)
public class FanBoardActivityTest {

    @Test
    public void boardFileAndOwnEntryAreListedInRankOrder() throws Exception {
        String[] boardPath = new String[1];
        LocalAppServer files = new LocalAppServer(8080, exchange -> {
            boardPath[0] = exchange.getRequestURI().getPath();
            byte[] body = "{\"fanboard\":[{\"nick_name\":\"Ann\",\"rank\":1,\"board_score\":90},{},{\"rank\":2}]}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        try (LocalEmsServer server = new LocalEmsServer()) {
            server.encrypted("/EMS/fanboardq", form -> "{\"userBoard\":{\"nick_name\":\"Me\",\"rank\":40}}");
            FanBoardActivity activity = Robolectric.buildActivity(FanBoardActivity.class).setup().get();
            waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);

            assertEquals("/fanboard/" + EnvSelector.getEnvName() + "/a090manika", boardPath[0]);
            ListView list = (ListView) activity.findViewById(R.id.user_scroe_listView);
            assertEquals(3, list.getAdapter().getCount());
            String[] names = new String[3];
            for (int i = 0; i < 3; i++) {
                View row = list.getAdapter().getView(i, null, list);
                names[i] = ((TextView) row.findViewById(R.id.fan_nickname_textView)).getText().toString();
            }
            assertEquals("1. Ann", names[0]);
            assertEquals("2. new user", names[1]);
            assertEquals("40. Me", names[2]);
        } finally {
            files.stop();
        }
    }
}
