/*
 * Read-only getters only, no logic. Regions is the AWS SDK's region enum, and the app config and
 * ad config addresses each come in two forms, picked by a boolean argument.
 */
package mobi.quarador.music.standard.env;

import com.amazonaws.regions.Regions;

/**
 * One server environment: its addresses, its identity pools and its region. EnvSelector holds the
 * current one and delegates to it.
 */
public interface ServerConfig {

    String getWebUrl();

    String getApiGatewayUrl();

    String getApiUrl();

    String getEnvType();

    String getEnvName();

    String getCode();

    String getIdentityPoolId();

    String getAltIdentityPoolId();

    Regions getRegion();

    String getRegionCheckUrl();

    String getAppConfigUrl(boolean withRegion);

    String getAdConfigUrl(boolean withRegion);
}
