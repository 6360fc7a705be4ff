/*
 * Gson holder for the int is_pubnub value and a publish and subscribe key; a missing is_pubnub
 * reads as 0, missing keys as null.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class PubnubConfig
{
    @Expose
    @SerializedName("is_pubnub")
    public int isPubnub;
    @Expose
    @SerializedName("publishKey")
    public String publishKey;
    @Expose
    @SerializedName("subscribeKey")
    public String subscribeKey;
}
