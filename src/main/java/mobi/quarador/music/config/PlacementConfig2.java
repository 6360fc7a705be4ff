/*
 * Gson holder for one placement: pid and uiid strings, lists of network and type names, a trigger,
 * start, frequency, rate and an invalid block that reuses RefreshBrowseConfig. The Integer and
 * Double fields stay null when absent.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class PlacementConfig2
{
    @Expose
    @SerializedName("pid")
    public String pid;
    @Expose
    @SerializedName("uiid")
    public String uiid;
    @Expose
    @SerializedName("network")
    public List<String> network;
    @Expose
    @SerializedName("type")
    public List<String> type;
    @Expose
    @SerializedName("trigger")
    public TriggerConfig trigger;
    @Expose
    @SerializedName("start")
    public Integer start;
    @Expose
    @SerializedName("freq")
    public Integer freq;
    @Expose
    @SerializedName("rate")
    public Double rate;
    @Expose
    @SerializedName("invalid")
    public RefreshBrowseConfig invalid;
    
    /**
     * Gson uses a no-arg constructor when one exists, so network and type stay empty lists rather
     * than null when the JSON omits them.
     */
    public PlacementConfig2() {
        this.network = new ArrayList<String>();
        this.type = new ArrayList<String>();
    }
}
