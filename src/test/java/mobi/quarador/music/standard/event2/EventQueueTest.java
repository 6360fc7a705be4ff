/*
 * Checks that logged events stay in the local event database until the server accepts an upload,
 * then are removed and paid out as hearts. Ten logged events start an upload that the server
 * refuses, so all ten remain. The account is then added to the accounts list in StandIn.state().
 * The next logEvent is turned away because the queue is full, but it uploads the ten again. That
 * empties the queue and raises the account's hearts.
 */
package mobi.quarador.music.standard.event2;

import static mobi.quarador.music.standard.application.TestSysApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.squareup.okhttp.Dispatcher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.UserAccount;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class EventQueueTest {

    @Test
    public void eventsAreUploadedInBatchesKeptUntilTheServerTakesThemAndEarnHearts() throws Exception {
        // an account the server does not know (the app's start may have registered the one it had)
        UserAccount.instance.saveAccount("new-device@example.com");
        EventQueue queue = EventQueue.instance;
        // The counts asserted below assume an empty queue, so stored events are removed first,
        // passing the largest long as the bound.
        queue.database.removeEvents(Long.MAX_VALUE);
        // The dispatcher is polled rather than the event count because a refused upload leaves the
        // count unchanged. Only when no call is running or queued is the upload known to have
        // ended.
        Dispatcher calls = SysApplication.getInstance().getHttpClient().getDispatcher();

        for (int i = 0; i < 10; i++) {
            queue.logEvent(ActionType.TYPE_TO_VIDEO);
        }
        // the tenth event starts an upload, which the server refuses: this account is not registered there
        assertTrue(await(() -> calls.getRunningCallCount() + calls.getQueuedCallCount() == 0));
        assertEquals(10, queue.database.getEventCount());

        // once the account is registered, a full queue takes no more events but uploads them again
        JSONObject account = new JSONObject().put("account", UserAccount.instance.getUserAccount()).put("id", 2003).put("current_heart", 5);
        StandIn.state().getJSONArray("accounts").put(account);
        // -1 is the refusal for the eleventh event, since ten fill the queue; the call still
        // triggers the retry awaited below.
        assertEquals(-1, queue.logEvent(ActionType.TYPE_TO_FEED));
        // Awaited because the upload runs on the HTTP client's threads; zero means the accepted
        // batch was removed.
        assertTrue(await(() -> queue.database.getEventCount() == 0));
        // a heart for each of the ten events
        assertEquals(15, account.getInt("current_heart"));
        // The preference holds the count as a string and is written after the server answers, so
        // it is awaited rather than read at once.
        assertTrue(await(() -> "15".equals(PreferenceManager.getDefaultSharedPreferences(SysApplication.getInstance()).getString("Hearts", null))));
    }
}
