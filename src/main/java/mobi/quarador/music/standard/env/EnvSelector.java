/*
 * Builds the single ServerConfig the app uses and exposes its values through static shortcuts.
 * getEnv builds it lazily on first use via initEnvironment, which chooses a server class, loads
 * the saved region settings, and then passes the result through relocation if one is set. The
 * chosen environment lives in static fields for the life of the process, so a different choice
 * takes effect only after a restart.
 */
package mobi.quarador.music.standard.env;

import android.text.TextUtils;

import mobi.quarador.music.standard.util.FileUtils;

public final class EnvSelector {

    public static String currentEnvName;

    private static ServerConfig currentEnv;

    /** Moves an environment that initEnvironment has built to other servers (a test host's own). */
    public interface Relocation {
        ServerConfig apply(ServerConfig built);
    }

    /** Set before the environment is built; null keeps it as built. */
    public static Relocation relocation;

    public static synchronized void initEnvironment() {
        ServerConfig env;
        // The switch is on the constant "release_env", so the first case is taken and a
        // ProductionServer is built.
        switch ("release_env") {
            case "release_env":
                env = new ProductionServer();
                break;
            case "release_india_env":
                env = new IndiaServer();
                break;
            case "debug_env":
            default: {
                // Reads the environment name saved under DebugEnv; when it is missing or empty,
                // Staging is stored so later starts make the same choice.
                String envName = FileUtils.loadStringFromFile("DebugEnv");
                if (TextUtils.isEmpty(envName)) {
                    envName = "Staging";
                    FileUtils.saveStringToFile("DebugEnv", envName);
                }
                switch (envName) {
                    case "Development":
                        env = new DevServer();
                        break;
                    case "Staging":
                        env = new StageServer();
                        break;
                    case "Production":
                        env = new ProductionServer();
                        break;
                    case "Demo":
                        env = new DemoServer();
                        break;
                    // An unknown saved name falls back to DevServer, while currentEnvName still
                    // keeps the name as it was read.
                    default:
                        env = new DevServer();
                }

                currentEnvName = envName;
            }
        }

        // Region settings are loaded before relocation runs, so a relocation that asks the built
        // server for its region already sees the saved choice.
        RegionSettings.loadRegionEnv();

        currentEnv = relocation == null ? env : relocation.apply(env);

        new StringBuilder("createEnv - env: ").append(currentEnv);
    }

    public static ServerConfig getEnv() {
        if (currentEnv == null) {
            initEnvironment();
        }

        return currentEnv;
    }

    public static String getWebUrl() {
        return getEnv().getWebUrl();
    }

    public static String getApiUrl() {
        return getEnv().getApiUrl();
    }

    public static String getEnvType() {
        return getEnv().getEnvType();
    }

    public static String getEnvName() {
        return getEnv().getEnvName();
    }

    public static String getCode() {
        return getEnv().getCode();
    }

    public static String getAppConfigUrl(final boolean withRegion) {
        return getEnv().getAppConfigUrl(withRegion);
    }

    public static String getAdConfigUrl(final boolean withRegion) {
        return getEnv().getAdConfigUrl(withRegion);
    }
}
