package mobi.quarador.music.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.env.EnvSelector;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void startMergesTheServersConfigIntoTheDefaultsSavesItAndTheNextStartUsesTheSavedOne() {
        VersionConfig version = ConfigManager.config.checkVersionConfig.androidConfig;
        // the general config for all apps, then this app's config, over the bundled defaults
        assertEquals(Integer.valueOf(8), version.optionalMaxPeriod);
        assertEquals(Integer.valueOf(30), ConfigManager.config.feedConfig.superstarLength);
        // what the server leaves out keeps the default
        assertEquals(Integer.valueOf(5), version.mustMaxPeriod);
        assertEquals("1.9202.0001", version.newestVersion);
        assertTrue(ConfigManager.instance.fileExists());
        assertTrue(AdConfigManager.instance.fileExists());

        // next start: the server has nothing newer than what the app holds, so the saved one is used
        ConfigManager.config = new AppConfig();
        AdConfigManager.config = new PlacementConfig();
        SysApplication.getInstance().onCreate();
        assertEquals(Integer.valueOf(8), ConfigManager.config.checkVersionConfig.androidConfig.optionalMaxPeriod);
        assertEquals(Integer.valueOf(30), ConfigManager.config.feedConfig.superstarLength);
    }

    @Test
    public void anEmptyAnswerStillEndsTheConfigLoad() throws Exception {
        final String[] result = {"no answer"};
        String url = EnvSelector.getAppConfigUrl(false);
        Response empty = new Response.Builder().request(new Request.Builder().url(url).build())
                .protocol(Protocol.HTTP_1_1).code(200).body(ResponseBody.create(null, "")).build();
        new ConfigFetchHandler(ConfigManager.instance, url, new ConfigCallback2() {
            @Override public void onSuccess(String content) { result[0] = content; }
            @Override public void onFailure() { result[0] = "failure"; }
        }).onResponse(empty);
        // the wrapped start goes on with the next fetch; the saved config stays
        assertEquals("", result[0]);
        assertEquals(Integer.valueOf(30), ConfigManager.config.feedConfig.superstarLength);
    }
}
