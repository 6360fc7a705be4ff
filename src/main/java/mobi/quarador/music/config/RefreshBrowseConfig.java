/*
 * Gson holder for nullable refresh and browse values; PlacementConfig2 uses it for its invalid
 * block.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class RefreshBrowseConfig
{
    @Expose
    @SerializedName("refresh")
    public Integer refresh;
    @Expose
    @SerializedName("browse")
    public Integer browse;
}
