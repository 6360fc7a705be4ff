/*
 * Checks remote config at app start. ConfigManager.config must hold the bundled defaults, with the
 * general server config and then this app's config merged over them. ConfigManager and
 * AdConfigManager must both save their results to files. Resetting both configs and rerunning
 * SysApplication.onCreate must then bring back the merged values.
 */
package mobi.quarador.music.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.quarador.music.standard.application.SysApplication;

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
        // newestVersion is compared as an exact string.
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
}
