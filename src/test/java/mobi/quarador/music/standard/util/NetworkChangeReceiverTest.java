/*
 * Checks that a connectivity broadcast makes the app probe the server's /EM/checknet endpoint and
 * set networkAvailable and realNetwork from the answer, not just from the device being connected.
 */
package mobi.quarador.music.standard.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.application.TestSysApplication;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    /**
     * Sends the system connectivity action and waits for networkAvailable to reach the expected
     * value; a false return, from await giving up, fails the caller's assertTrue.
     */
    private static boolean connectivityChanges(boolean expected) {
        SysApplication app = SysApplication.getInstance();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return TestSysApplication.await(() -> app.networkAvailable == expected);
    }

    @Test
    public void aConnectivityChangeChecksThatTheServerIsReallyThere() throws Exception {
        assertTrue(connectivityChanges(true));
        assertTrue(SysApplication.getInstance().realNetwork);

        // a page in between (a captive portal) is no real network
        StandIn.override("/EM/checknet", exchange -> {
            byte[] page = "<html>sign in</html>\n".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        assertTrue(connectivityChanges(false));
        assertFalse(SysApplication.getInstance().realNetwork);
    }
}
