/*
 * Fixed server settings for the demo environment, built by EnvSelector for the saved name Demo.
 * Every getter returns a constant except getRegion, which reads RegionSettings on each call, and
 * the two config-URL methods, which insert SysApplication.shortPackageName when withRegion is
 * true. It shares env type "dev" with DevServer, so getCode ("M") or getEnvName tell the two
 * apart.
 */
package mobi.quarador.music.standard.env;

import android.text.TextUtils;

import com.amazonaws.regions.Regions;

import mobi.quarador.music.standard.application.SysApplication;

public final class DemoServer implements ServerConfig {

    @Override
    public final String getWebUrl() {
        return "https://demo.appserver.example";
    }

    @Override
    public final String getApiGatewayUrl() {
        return "https://demoapigw.appserver.example";
    }

    @Override
    public final String getApiUrl() {
        return "https://api-d.appserver.example";
    }

    @Override
    public final String getEnvType() {
        return "dev";
    }

    @Override
    public final String getEnvName() {
        return "demoenv";
    }

    @Override
    public final String getCode() {
        return "M";
    }

    @Override
    public final String getIdentityPoolId() {
        return "us-east-1:YOUR_IDENTITY_POOL_ID_DEMO";
    }

    @Override
    public final String getAltIdentityPoolId() {
        return "us-east-1:YOUR_IDENTITY_POOL_ID_SHARED_ALT";
    }

    /**
     * Starts at US_WEST_2, lets a non-empty auto-detected region replace it, then lets a saved
     * region other than AUTO win over both; e.g. auto AP_SOUTHEAST_1 with saved AUTO gives
     * AP_SOUTHEAST_1, while saved EU_WEST_1 gives EU_WEST_1.
     */
    @Override
    public final Regions getRegion() {
        Regions region = Regions.US_WEST_2;
        try {
            String regionEnv = RegionSettings.getAutoRegionEnv();
            if (!TextUtils.isEmpty(regionEnv)) {
                region = Regions.valueOf(regionEnv);
            }
            regionEnv = RegionSettings.getCurrentRegionEnv();
            if (!"AUTO".equals(regionEnv)) {
                region = Regions.valueOf(regionEnv);
            }
        } catch (final Exception ignored) {
        }

        return region;
    }

    @Override
    public final String getRegionCheckUrl() {
        return "https://regioncheck.appserver.example";
    }

    @Override
    public final String getAppConfigUrl(final boolean withRegion) {
        return withRegion ? "https://conf.appserver.example/demo/" + SysApplication.shortPackageName + "/app_config.json"
                          : "https://config.appserver.example/demoenv/general_conf.json";
    }

    /**
     * When withRegion is true the file is read per package under the demo folder; when false the
     * same general file is returned whatever the package.
     */
    @Override
    public final String getAdConfigUrl(final boolean withRegion) {
        return withRegion ? "https://conf.appserver.example/demo/" + SysApplication.shortPackageName + "/ad_config.json"
                          : "https://config.appserver.example/adconf/demoenv/general.json";
    }

    @Override
    public final String toString() {
        return "ServerDemo";
    }
}
