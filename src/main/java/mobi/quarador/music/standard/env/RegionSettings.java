/*
 * Holds the region choices for the environment classes: a manual choice persisted to a file named
 * RegionEnv and an auto-detected region kept only in memory. loadRegionEnv must run, as
 * EnvSelector.initEnvironment does, before getCurrentRegionEnv returns anything but null;
 * setRegionAndExit saves a new choice and ends the process so the next start loads it. A separate
 * region-check string lives in the default shared preferences.
 */
package mobi.quarador.music.standard.env;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import mobi.quarador.music.standard.util.FileUtils;

public final class RegionSettings {

    /**
     * Index 0, AUTO, is the default and the fallback; the other entries are Regions enum names so
     * the server classes can pass them to Regions.valueOf.
     */
    public static final String[] REGIONS = new String[]{
            "AUTO",
            "US_WEST_2",
            "AP_NORTHEAST_1",
            "US_EAST_1",
            "AP_SOUTHEAST_1",
            "EU_WEST_1",
            "AP_SOUTH_1" };

    private static String currentRegionEnv;
    private static String autoRegionEnv;

    public static String getCurrentRegionEnv() {
        new StringBuilder("getCurrentRegionEnv - currentRegionEnv: ").append(currentRegionEnv);
        return currentRegionEnv;
    }

    public static String getDisplayRegion() {
        String displayRegion = currentRegionEnv;
        // E.g. AUTO with an auto region of AP_SOUTH_1 displays "AUTO (AP_SOUTH_1)"; a fixed choice
        // is shown unchanged.
        if ("AUTO".equals(displayRegion)) displayRegion += " (" + autoRegionEnv + ")";

        return displayRegion;
    }

    public static int indexOfCurrentRegion() {
        String currentRegion = getCurrentRegionEnv();
        for (int i = 0; i < REGIONS.length; i++) {
            if (REGIONS[i].equals(currentRegion)) return i;
        }
        return 0;
    }

    public static void setRegionAndExit(int envIndex) {
        FileUtils.saveStringToFile("RegionEnv", REGIONS[envIndex]);
        System.exit(0);
    }

    public static void loadRegionEnv() {
        currentRegionEnv = FileUtils.loadStringFromFile("RegionEnv");
        if (TextUtils.isEmpty(currentRegionEnv)) currentRegionEnv = REGIONS[0];
    }

    public static void clearRegionEnv() {
        FileUtils.deleteFile("RegionEnv");
    }

    public static String getAutoRegionEnv() {
        new StringBuilder("getAutoRegionEnv - autoRegionEnv: ").append(autoRegionEnv);
        return autoRegionEnv;
    }

    public static void setAutoRegionEnv(String autoRegionEnv) {
        RegionSettings.autoRegionEnv = autoRegionEnv;
    }

    public static String getSavedRegionCheck(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_region_check", "");
    }

    public static void saveRegionCheck(final Context context, final String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_region_check", value).apply();
    }
}
