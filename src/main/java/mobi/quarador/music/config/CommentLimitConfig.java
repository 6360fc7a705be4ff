/*
 * Gson model of the comment_interval section: four limits as boxed Integers, each null when its
 * key is absent from the JSON.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public final class CommentLimitConfig {
    @Expose
    @SerializedName("cool_down_time")
    public Integer coolDownTime;

    @Expose
    @SerializedName("same_content_time")
    public Integer sameContentTime;

    @Expose
    @SerializedName("content_limit_cooling_time")
    public Integer contentLimitCoolingTime;

    @Expose
    @SerializedName("content_limit")
    public Integer contentLimit;
}
