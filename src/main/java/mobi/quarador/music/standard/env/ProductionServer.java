/*
 * Server settings for the production environment, the one EnvSelector builds for the release_env
 * case. Hosts, ids and config URLs are constants, with the short package name inserted when a
 * config URL is requested withRegion; only getRegion depends on runtime state held in
 * RegionSettings.
 */
package mobi.quarador.music.standard.env;

import android.text.TextUtils;

import com.amazonaws.regions.Regions;

import mobi.quarador.music.standard.application.SysApplication;

public final class ProductionServer implements ServerConfig {

    @Override
    public final String getWebUrl() {
        return "https://s.appserver.example";
    }

    @Override
    public final String getApiGatewayUrl() {
        return "https://proapigw.appserver.example";
    }

    @Override
    public final String getApiUrl() {
        return "https://proapi.appserver.example";
    }

    @Override
    public final String getEnvType() {
        return "pro";
    }

    @Override
    public final String getEnvName() {
        return "proenv";
    }

    @Override
    public final String getCode() {
        return "P";
    }

    @Override
    public final String getIdentityPoolId() {
        return "us-east-1:YOUR_IDENTITY_POOL_ID_PROD";
    }

    @Override
    public final String getAltIdentityPoolId() {
        return "us-east-1:YOUR_IDENTITY_POOL_ID_PROD";
    }

    /**
     * Defaults to US_WEST_2 and switches to the auto-detected region when one has been set and
     * names a Regions constant; the saved manual choice is consulted only inside the guarded block
     * below.
     */
    @Override
    public final Regions getRegion() {
        Regions region = Regions.US_WEST_2;
        try {
            // If the auto region is not a Regions constant, valueOf throws, the empty catch
            // swallows it and the default is returned; e.g. an auto value of EU_WEST_1 yields
            // EU_WEST_1, while one of mars yields US_WEST_2.
            String regionEnv = RegionSettings.getAutoRegionEnv();
            if (!TextUtils.isEmpty(regionEnv)) {
                region = Regions.valueOf(regionEnv);
            }
            // The manually chosen region only applies to debug builds
            if ("debug_env".equals("release_env")) {
                regionEnv = RegionSettings.getCurrentRegionEnv();
                if (!"AUTO".equals(regionEnv)) {
                    region = Regions.valueOf(regionEnv);
                }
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
        return withRegion ? "https://conf.appserver.example/prod/" + SysApplication.shortPackageName + "/app_config.json"
                          : "https://config.appserver.example/proenv/general_conf.json";
    }

    @Override
    public final String getAdConfigUrl(final boolean withRegion) {
        return withRegion ? "https://conf.appserver.example/prod/" + SysApplication.shortPackageName + "/ad_config.json"
                          : "https://config.appserver.example/adconf/proenv/general.json";
    }

    @Override
    public final String toString() {
        return "ServerProduction";
    }
}
