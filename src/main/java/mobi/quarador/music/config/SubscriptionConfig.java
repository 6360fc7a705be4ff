/*
 * Gson holder for a subscription SKU and two boolean switches, enable and
 * enable_subscription_button, which read false when the JSON omits them.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class SubscriptionConfig {
    @Expose
    @SerializedName("subsSku")
    public String subsSku;
    @Expose
    @SerializedName("enable")
    public boolean enable;
    @Expose
    @SerializedName("enable_subscription_button")
    public boolean enableSubscriptionButton;
}
