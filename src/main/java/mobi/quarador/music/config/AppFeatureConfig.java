/*
 * Gson data holder for feature switches and feature values, mapped by SerializedName to JSON keys
 * in both snake_case and camelCase, so renaming a field leaves its key unchanged. The int and
 * boolean fields default to 0 or false when the key is missing.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AppFeatureConfig
{
    @Expose
    @SerializedName("enable_location_permission")
    public int enableLocationPermission;
    @Expose
    @SerializedName("auto_play_music")
    public int autoPlayMusic;
    @Expose
    @SerializedName("spotify_client_id")
    public String spotifyClientId;
    @Expose
    @SerializedName("goLiveEnable")
    public int goLiveEnable;
    @Expose
    @SerializedName("videoUploadDuration")
    public int videoUploadDuration;
    @Expose
    @SerializedName("blur_feed_enable")
    public boolean blurFeedEnable;
    @Expose
    @SerializedName("post_to_enable")
    public boolean postToEnable;
}
