/*
 * Fixed server settings for the development environment, chosen by EnvSelector for the saved name
 * Development and for any name it does not recognise. Apart from getRegion, which reads
 * RegionSettings on each call, and the config URLs, which add SysApplication.shortPackageName when
 * withRegion is true, every getter returns a constant. Its API URL and env type are the same as
 * DemoServer's.
 */
package mobi.quarador.music.standard.env;

import android.text.TextUtils;

import com.amazonaws.regions.Regions;

import mobi.quarador.music.standard.application.SysApplication;

public final class DevServer implements ServerConfig {

    @Override
    public final String getWebUrl() {
        return "https://p.appserver.example";
    }

    @Override
    public final String getApiGatewayUrl() {
        return "https://devapigw.appserver.example";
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
        return "testenv";
    }

    @Override
    public final String getCode() {
        return "D";
    }

    @Override
    public final String getIdentityPoolId() {
        return "us-east-1:YOUR_IDENTITY_POOL_ID_DEV";
    }

    @Override
    public final String getAltIdentityPoolId() {
        return "us-east-1:YOUR_IDENTITY_POOL_ID_DEV_ALT";
    }

    /**
     * Same resolution as the other switchable servers but with AP_NORTHEAST_1 as the default: a
     * non-empty auto region replaces it, then a saved region other than AUTO replaces that.
     */
    @Override
    public final Regions getRegion() {
        Regions region = Regions.AP_NORTHEAST_1;
        // A name Regions.valueOf does not know, or a null saved region, throws; the empty catch
        // then keeps the last value that was set successfully.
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
        return "https://regioncheck-dev.appserver.example";
    }

    @Override
    public final String getAppConfigUrl(final boolean withRegion) {
        return withRegion ? "https://conf.appserver.example/dev/" + SysApplication.shortPackageName + "/app_config.json"
                          : "https://config.appserver.example/devenv/general_conf.json";
    }

    @Override
    public final String getAdConfigUrl(final boolean withRegion) {
        return withRegion ? "https://conf.appserver.example/dev/" + SysApplication.shortPackageName + "/ad_config.json"
                          : "https://config.appserver.example/adconf/devenv/general.json";
    }

    @Override
    public final String toString() {
        return "ServerDev";
    }
}
