/*
 * Same fields and JSON keys as RefreshBrowseConfig, kept as a separate type for
 * PlacementConfig2.trigger.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class TriggerConfig
{
    @Expose
    @SerializedName("refresh")
    public Integer refresh;
    @Expose
    @SerializedName("browse")
    public Integer browse;
}
