/*
 * Mutable holder for one normalized ad placement; AdConfigUtil.initInventory fills it in and reads
 * it in the same package.
 */
package mobi.quarador.music.standard.util.ads;

import java.util.List;
import java.util.Map;

public final class AdPlacement {
    public String placementId;
    String uuid;
    Map<String, Integer> trigger;
    public int startIndex;
    public int frequency;
    double rate;
    List<String> networks;
    List<String> types;
    Map<String, Integer> altTrigger;
}
