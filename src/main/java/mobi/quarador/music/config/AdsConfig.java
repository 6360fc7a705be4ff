/*
 * Gson data holder for ad settings: an Android ad key, a length value and a frequency, each left
 * null when its key is absent.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AdsConfig
{
    @Expose
    @SerializedName("ads_key_android")
    public String adsKeyAndroid;
    @Expose
    @SerializedName("superstar_length")
    public Integer superstarLength;
    @Expose
    @SerializedName("ads_freq")
    public Integer adsFreq;
}
