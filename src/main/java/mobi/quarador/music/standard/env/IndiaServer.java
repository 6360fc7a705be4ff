/*
 * Fixed server settings for the India environment, returned by getters that never consult
 * RegionSettings. It shares env name "proenv", both identity pool ids, the region-check URL and
 * the config URLs with ProductionServer, but has its own web, API and gateway hosts, env type
 * "india" and code "IA".
 */
package mobi.quarador.music.standard.env;

import com.amazonaws.regions.Regions;

import mobi.quarador.music.standard.application.SysApplication;

public final class IndiaServer implements ServerConfig {

    @Override
    public final String getWebUrl() {
        return "https://india.appserver.example";
    }

    @Override
    public final String getApiGatewayUrl() {
        return "https://inapigw.appserver.example";
    }

    @Override
    public final String getApiUrl() {
        return "https://indiaapi.appserver.example";
    }

    @Override
    public final String getEnvType() {
        return "india";
    }

    @Override
    public final String getEnvName() {
        return "proenv";
    }

    @Override
    public final String getCode() {
        return "IA";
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
     * Always AP_SOUTH_1: unlike the other servers, neither the auto-detected nor the manually
     * saved region is consulted.
     */
    @Override
    public final Regions getRegion() {
        return Regions.AP_SOUTH_1;
    }

    @Override
    public final String getRegionCheckUrl() {
        return "https://regioncheck.appserver.example";
    }

    /**
     * Both branches match ProductionServer, so with withRegion true the file comes from the prod
     * folder for the current short package name.
     */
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
        return "ServerIndia";
    }
}
