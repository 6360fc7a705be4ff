/*
 * Gson holder for ad values keyed with an ex_ads_ prefix: a first-open value, a key, a start
 * position and a frequency. All are object types, so absent keys leave null.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ExAdsConfig
{
    @Expose
    @SerializedName("ex_ads_1st_open")
    public Integer exAdsFirstOpen;
    @Expose
    @SerializedName("ex_ads_key_android")
    public String exAdsKeyAndroid;
    @Expose
    @SerializedName("ex_ads_start_position")
    public Integer exAdsStartPosition;
    @Expose
    @SerializedName("ex_ads_freq")
    public Integer exAdsFreq;
}
