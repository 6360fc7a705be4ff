/*
 * Gson model of the check_version section, holding the Android version settings under the android
 * key.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public final class PlatformConfig {
    @Expose
    @SerializedName("android")
    public VersionConfig androidConfig;
}
