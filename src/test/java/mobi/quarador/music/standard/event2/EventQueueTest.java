package mobi.quarador.music.standard.event2;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import mobi.quarador.music.standard.CryptoUtil;
import mobi.quarador.music.standard.application.LocalAppServer;
import mobi.quarador.music.standard.application.SysApplication;

@RunWith(RobolectricTestRunner.class)
public class EventQueueTest {
    private final CopyOnWriteArrayList<JSONArray> uploads = new CopyOnWriteArrayList<>();
    private volatile int status = 500;
    private LocalAppServer server;

    /** The heart server: reads the posted fields as the server does, with the shared cipher. */
    private final HttpHandler heartServer = new HttpHandler() {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Map<String, String> fields = new HashMap<>();
            for (String pair : new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next().split("&")) {
                String[] kv = pair.split("=", 2);
                fields.put(CryptoUtil.decrypt(URLDecoder.decode(kv[0], "UTF-8")), CryptoUtil.decrypt(URLDecoder.decode(kv[1], "UTF-8")));
            }
            Reader events = new InputStreamReader(new GZIPInputStream(new ByteArrayInputStream(Base64.decode(fields.get("event"), Base64.DEFAULT))), "UTF-8");
            try {
                uploads.add(new JSONArray(new Scanner(events).useDelimiter("\\A").next()));
            } catch (Exception e) {
                throw new IOException(e);
            }
            byte[] answer = CryptoUtil.encrypt("{\"current_heart\":0}").getBytes("UTF-8");
            exchange.sendResponseHeaders(status, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            exchange.close();
        }
    };

    @After
    public void stopServer() {
        server.stop();
    }

    private void waitFor(int uploadCount) throws InterruptedException {
        for (int i = 0; i < 150 && uploads.size() < uploadCount; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
    }

    @Test
    public void eventsAreUploadedInBatchesAndKeptUntilTheServerTakesThem() throws Exception {
        server = new LocalAppServer(heartServer);
        server.pointAppAt(SysApplication.getInstance().getHttpClient());
        EventQueue queue = EventQueue.instance;
        queue.database.removeEvents(Long.MAX_VALUE);

        for (int i = 0; i < 10; i++) {
            queue.logEvent(ActionType.TYPE_TO_VIDEO);
        }
        // the tenth event starts an upload, which the server refuses
        waitFor(1);
        assertEquals(10, uploads.get(0).length());
        assertEquals(ActionType.TYPE_TO_VIDEO.ordinal(), uploads.get(0).getJSONObject(0).getInt("e"));
        assertEquals(10, queue.database.getEventCount());

        // a full queue takes no more events but tries the upload again
        status = 200;
        assertEquals(-1, queue.logEvent(ActionType.TYPE_TO_FEED));
        waitFor(2);
        assertEquals(10, uploads.get(1).length());
        assertEquals(0, queue.database.getEventCount());
        assertEquals("0", PreferenceManager.getDefaultSharedPreferences(SysApplication.getInstance()).getString("Hearts", null));
    }
}
