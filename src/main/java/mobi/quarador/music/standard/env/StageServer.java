/*
 * Fixed server settings for the staging environment, which EnvSelector picks for the saved name
 * Staging and also stores as the default when no name is saved. All getters return constants
 * except getRegion and the two config-URL methods, which use RegionSettings and
 * SysApplication.shortPackageName. Its alternate identity pool id is the same one DemoServer
 * returns.
 */
package mobi.quarador.music.standard.env;

import android.text.TextUtils;

import com.amazonaws.regions.Regions;

import mobi.quarador.music.standard.application.SysApplication;

public final class StageServer implements ServerConfig {

    @Override
    public final String getWebUrl() {
        return "https://f.appserver.example";
    }

    @Override
    public final String getApiGatewayUrl() {
        return "https://stageapigw.appserver.example";
    }

    @Override
    public final String getApiUrl() {
        return "https://api-s.appserver.example";
    }

    @Override
    public final String getEnvType() {
        return "stage";
    }

    @Override
    public final String getEnvName() {
        return "stageenv";
    }

    @Override
    public final String getCode() {
        return "S";
    }

    @Override
    public final String getIdentityPoolId() {
        return "us-east-1:YOUR_IDENTITY_POOL_ID_STAGE";
    }

    @Override
    public final String getAltIdentityPoolId() {
        return "us-east-1:YOUR_IDENTITY_POOL_ID_SHARED_ALT";
    }

    /**
     * Resolves in three steps, each applicable step overriding the one before: US_WEST_2, then the
     * auto-detected region if it is non-empty, then the saved manual region unless it is AUTO. A
     * valueOf failure ends the chain early and returns the region reached so far.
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
        return "https://regioncheck-stg.appserver.example";
    }

    @Override
    public final String getAppConfigUrl(final boolean withRegion) {
        // With a short package name of foo, withRegion true gives .../stage/foo/app_config.json.
        return withRegion ? "https://conf.appserver.example/stage/" + SysApplication.shortPackageName + "/app_config.json"
                          : "https://config.appserver.example/stageenv/general_conf.json";
    }

    @Override
    public final String getAdConfigUrl(final boolean withRegion) {
        return withRegion ? "https://conf.appserver.example/stage/" + SysApplication.shortPackageName + "/ad_config.json"
                          : "https://config.appserver.example/adconf/stageenv/general.json";
    }

    @Override
    public final String toString() {
        return "ServerStage";
    }
}
