/*
 * Gson model holding the list of ad placements. The list starts empty, so a new instance
 * serializes with an empty placements array.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class PlacementConfig {
    @Expose
    @SerializedName("placements")
    public List<PlacementConfig2> placements = new ArrayList<PlacementConfig2>();
}
