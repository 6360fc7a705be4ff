package mobi.quarador.music.api;

import java.lang.reflect.Field;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.application.TestSysApplication;

/**
 * The app (TestSysApplication) with its fan-feed client pointed at a FanfeedServer on this machine
 * before it starts, so the hide list it fetches while starting comes from that server too.
 */
public class FanfeedTestApplication extends TestSysApplication {
    public static FanfeedServer server;

    @Override
    public void onCreate() {
        if (server != null) {
            server.stop();
        }
        server = new FanfeedServer();
        try {
            // the client's base path comes from EnvSelector, which reads storage through the app
            Field instance = SysApplication.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        MembershipManager.getInstance().getFanfeedService().apiClient.setBasePath(server.url());
        super.onCreate();
    }
}
