/*
 * Gson model of the Android version settings: the newest and must versions kept as strings, and
 * two periods as Integers that are null when absent.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public final class VersionConfig {
    @Expose
    @SerializedName("newest")
    public String newestVersion;

    @Expose
    @SerializedName("must")
    public String mustVersion;

    @Expose
    @SerializedName("optional_max_period")
    public Integer optionalMaxPeriod;

    @Expose
    @SerializedName("must_max_period")
    public Integer mustMaxPeriod;
}
