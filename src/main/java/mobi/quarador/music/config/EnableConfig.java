/*
 * Gson holder for an enable flag and a long android_enable_epoch_ms value; missing keys leave
 * false and 0.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class EnableConfig {
    @Expose
    @SerializedName("enable")
    public boolean enable;
    @Expose
    @SerializedName("android_enable_epoch_ms")
    public long androidEnableEpochMs;
}
