package mobi.quarador.music.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;

import mobi.quarador.music.standard.application.LocalAppServer;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.application.TestSysApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = RemoteConfigTest.App.class)
public class RemoteConfigTest {
    static volatile boolean modified = true;

    /** The app with this test's config server on this machine from its start. */
    public static class App extends TestSysApplication {
        static LocalAppServer server;

        @Override
        public void onCreate() {
            if (server == null) {
                try {
                    server = new LocalAppServer(new ConfigServer());
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                server.pointAppAt(getHttpClient());
            }
            super.onCreate();
        }
    }

    /** Answers the general app and ad configs; anything else is not there. */
    static class ConfigServer implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String path = exchange.getRequestURI().getPath();
            String body = null;
            if (path.equals("/proenv/general_conf.json")) {
                body = "{\"check_version\":{\"android\":{\"must\":\"1.9300.0001\",\"newest\":null}}}";
            } else if (path.equals("/adconf/proenv/general.json")) {
                body = "{\"placements\":[{\"pid\":\"feed-1\",\"freq\":4}]}";
            }
            if (body == null || !modified) {
                exchange.sendResponseHeaders(body == null ? 404 : 304, -1);
            } else {
                byte[] bytes = body.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Last-Modified", "Mon, 01 Jun 2026 00:00:00 GMT");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
            }
            exchange.close();
        }
    }

    @After
    public void stopServer() {
        App.server.stop();
        App.server = null;
    }

    @Test
    public void startMergesTheServersConfigIntoTheDefaultsSavesItAndTheNextStartUsesTheSavedOne() {
        VersionConfig version = ConfigManager.config.checkVersionConfig.androidConfig;
        assertEquals("1.9300.0001", version.mustVersion);
        // a null from the server keeps the default
        assertEquals("1.9202.0001", version.newestVersion);
        assertEquals(Integer.valueOf(5), version.mustMaxPeriod);
        assertEquals("feed-1", AdConfigManager.config.placements.get(0).pid);
        assertTrue(ConfigManager.instance.fileExists());
        assertTrue(AdConfigManager.instance.fileExists());

        // next start: the server has nothing newer than what the app holds
        modified = false;
        ConfigManager.config = new AppConfig();
        AdConfigManager.config = new PlacementConfig();
        SysApplication.getInstance().onCreate();
        assertEquals("1.9300.0001", ConfigManager.config.checkVersionConfig.androidConfig.mustVersion);
        assertEquals("1.9202.0001", ConfigManager.config.checkVersionConfig.androidConfig.newestVersion);
        assertEquals(Integer.valueOf(4), AdConfigManager.config.placements.get(0).freq);
    }
}
