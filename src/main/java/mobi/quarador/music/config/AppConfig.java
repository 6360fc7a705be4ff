/*
 * Gson model of the app configuration; each field holds one top-level section under the JSON key
 * named in its @SerializedName.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppConfig {
    @Expose
    @SerializedName("video")
    public ExAdsConfig videoConfig;

    @Expose
    @SerializedName("feed")
    public AdsConfig feedConfig;

    @Expose
    @SerializedName("heart")
    public EventQueueConfig heartConfig;

    @Expose
    @SerializedName("comment_interval")
    public CommentLimitConfig commentIntervalConfig;

    @Expose
    @SerializedName("check_version")
    public PlatformConfig checkVersionConfig;

    @Expose
    @SerializedName("misc")
    public AppFeatureConfig miscConfig;

    @Expose
    @SerializedName("notification")
    public PubnubConfig notificationConfig;

    @Expose
    @SerializedName("emoji")
    public WidgetConfig emojiConfig;

    @Expose
    @SerializedName("subscription")
    public SubscriptionConfig subscriptionConfig;

    @Expose
    @SerializedName("login")
    public EnableConfig loginConfig;

    @Expose
    @SerializedName("fanfeed")
    public VideoRecordConfig fanfeedConfig;
}
