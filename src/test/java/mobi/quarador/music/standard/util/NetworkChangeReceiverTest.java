package mobi.quarador.music.standard.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;

import mobi.quarador.music.standard.application.LocalAppServer;
import mobi.quarador.music.standard.application.SysApplication;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {
    private volatile String answer;
    private LocalAppServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    private void connectivityChanges(boolean expected) throws InterruptedException {
        SysApplication app = SysApplication.getInstance();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        for (int i = 0; i < 150 && app.networkAvailable != expected; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aConnectivityChangeChecksThatTheServerIsReallyThere() throws Exception {
        server = new LocalAppServer(8080, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = answer.getBytes("UTF-8");
                exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/EM/checknet") ? 200 : 404, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                exchange.close();
            }
        });
        answer = "quarador connect success\n";
        connectivityChanges(true);
        assertTrue(SysApplication.getInstance().realNetwork);

        // a page in between (a captive portal) is no real network
        answer = "<html>sign in</html>\n";
        connectivityChanges(false);
        assertFalse(SysApplication.getInstance().networkAvailable);
        assertFalse(SysApplication.getInstance().realNetwork);
    }
}
