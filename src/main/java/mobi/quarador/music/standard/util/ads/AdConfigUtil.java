/*
 * Builds the in-memory ad inventory from the placement list in AdConfigManager.config and decides
 * at show time whether a placement may appear. initInventory turns each config entry into an
 * AdPlacement and fills in defaults. It drops entries that lack an id, uuid, start index or
 * network list. It then sorts the remaining placements by uuid into feed and video lists, keeping
 * each one only if a random draw passes its rate. passesTriggers is a separate check that compares
 * a placement's thresholds with the shared static refreshCount and with the browse time reported
 * by FrequencyUtil.
 */
package mobi.quarador.music.standard.util.ads;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import mobi.quarador.music.config.AdConfigManager;
import mobi.quarador.music.config.PlacementConfig2;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.frequency.FrequencyUtil;

public final class AdConfigUtil {

    /**
     * Eagerly created singleton, so getInstance never returns null and every caller shares the
     * same lists.
     */
    private static AdConfigUtil instance   = new AdConfigUtil();
    /**
     * Shared counter that passesTriggers compares against every "refresh" threshold; nothing in
     * this class increments it.
     */
    public static int refreshCount = 0;
    /**
     * Complete placements with uuid "feed" that passed their rate draw. It stays null until
     * initInventory keeps at least one complete placement.
     */
    public List<AdPlacement> feedPlacements;
    private List<AdPlacement> videoPlacements;

    /**
     * Every complete placement, whatever its uuid; rebuilt from scratch on each initInventory call
     * that sees a non-empty config list.
     */
    private List<AdPlacement> placements;

    public static AdConfigUtil getInstance() {
        return instance;
    }

    private AdConfigUtil() {
    }

    /**
     * Reads AdConfigManager.config directly, so it must run after that config is loaded; with an
     * empty config list nothing is rebuilt and earlier lists are left as they were.
     */
    public final void initInventory() {
        SysApplication.getInstance().logInitTime(AdConfigUtil.class.getSimpleName(), "initInventory - begin");
        final List<PlacementConfig2> list = AdConfigManager.config.placements;
        final StringBuilder sb = new StringBuilder();
        sb.append("list.size() = ").append(list.size());
        if (list.size() > 0) {
            final int size = list.size();
            placements = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                final AdPlacement placement = new AdPlacement();
                // An empty pid becomes "", which isIncomplete treats as missing, so the placement
                // is dropped.
                if (TextUtils.isEmpty(list.get(i).pid)) {
                    placement.placementId = "";
                } else {
                    placement.placementId = list.get(i).pid;
                }
                new StringBuilder().append("pid(").append(i).append(") = ").append(placement.placementId);
                if (TextUtils.isEmpty(list.get(i).uiid)) {
                    placement.uuid = "";
                } else {
                    placement.uuid = list.get(i).uiid;
                }
                new StringBuilder().append("uuid(").append(i).append(") = ").append(placement.uuid);
                // A missing or negative start maps to -1, the sentinel value that isIncomplete
                // rejects.
                if ((list.get(i).start == null) || (list.get(i).start < 0) || (!TextUtils.isDigitsOnly(String.valueOf(list.get(i).start)))) {
                    placement.startIndex = -1;
                } else {
                    placement.startIndex = list.get(i).start;
                }
                new StringBuilder().append("start(").append(i).append(") = ").append(placement.startIndex);
                // An empty network list is turned into null so that isIncomplete drops the
                // placement, just as it does when the list is absent.
                if ((list.get(i).network == null) || (list.get(i).network.size() <= 0)) {
                    placement.networks = null;
                } else {
                    placement.networks = list.get(i).network;
                }
                new StringBuilder().append("get(").append(i).append(").getNetwork() = ").append(String.valueOf(placement.networks));
                // With no trigger, both thresholds default to 0; in passesTriggers a refresh
                // threshold of 0 is met by any non-negative refreshCount.
                if (list.get(i).trigger == null) {
                    final HashMap<String, Integer> hashMap = new HashMap<>();
                    hashMap.put("refresh", 0);
                    hashMap.put("browse", 0);
                    placement.trigger = hashMap;
                } else {
                    final HashMap<String, Integer> hashMap2 = new HashMap<>();
                    if (list.get(i).trigger.refresh != null) {
                        hashMap2.put("refresh", list.get(i).trigger.refresh);
                    } else {
                        hashMap2.put("refresh", 0);
                    }
                    if (list.get(i).trigger.browse != null) {
                        hashMap2.put("browse", list.get(i).trigger.browse);
                    } else {
                        hashMap2.put("browse", 0);
                    }
                    new StringBuilder().append("list.get(").append(i).append(").getTrigger().getRefresh() = ").append(list.get(i).trigger.refresh);
                    new StringBuilder().append("list.get(").append(i).append(").getTrigger().getBrowse() = ").append(list.get(i).trigger.browse);
                    placement.trigger = hashMap2;
                }
                // Only the keys that are present are copied, so altTrigger may hold one key, two
                // or none. When invalid is absent, altTrigger stays null and never blocks the
                // placement.
                if (list.get(i).invalid != null) {
                    final Map<String, Integer> placement2 = new HashMap<>();
                    if (list.get(i).invalid.refresh != null) {
                        placement2.put("refresh", list.get(i).invalid.refresh);
                    }
                    if (list.get(i).invalid.browse != null) {
                        placement2.put("browse", list.get(i).invalid.browse);
                    }
                    placement.altTrigger = placement2;
                }
                // A missing or negative freq becomes 0.
                if ((list.get(i).freq == null) || (list.get(i).freq < 0)) {
                    placement.frequency = 0;
                } else {
                    placement.frequency = list.get(i).freq;
                }
                new StringBuilder().append("freq(").append(i).append(") = ").append(placement.frequency);
                // A missing or negative rate becomes 1.0, which passesRate turns into 100 percent
                // and always accepts. Rates above 1.0 are kept as they are: 1.5 gives 150, which
                // beats every nextInt(100) draw.
                if ((list.get(i).rate == null) || (list.get(i).rate < 0.0)) {
                    placement.rate = 1.0;
                } else {
                    placement.rate = list.get(i).rate;
                }
                new StringBuilder().append("rate(").append(i).append(") = ").append(placement.rate);
                // An empty type list is replaced by a single placeholder entry so that types is
                // never null or empty.
                if ((list.get(i).type == null) || (list.get(i).type.size() <= 0)) {
                    final List<String> list3 = new ArrayList<>();
                    list3.add("mistakeProofing");
                    placement.types = list3;
                } else {
                    placement.types = list.get(i).type;
                }
                new StringBuilder().append("list(").append(i).append(").getType = ").append(String.valueOf(placement.types));
                new StringBuilder().append("check_Mandatory_Ads_Config_Attribute(bean) = ").append(isIncomplete(placement));
                // isIncomplete only checks fields that were normalized above, so an incomplete
                // entry is skipped here rather than failing later.
                if (!isIncomplete(placement)) {
                    placements.add(placement);
                }

            }
            if (placements.size() > 0) {
                final StringBuilder sb2 = new StringBuilder();
                sb2.append("total placements.size() = ").append(placements.size());
                feedPlacements = new ArrayList<>();
                videoPlacements = new ArrayList<>();
                // Switching on uuid cannot meet null here, because isIncomplete already removed
                // empty uuids. Placements with any uuid other than "feed" or "video" stay in
                // placements but go into neither list.
                for (int i = placements.size(), j = 0; j < i; ++j) {
                    switch (placements.get(j).uuid) {
                        default:
                            break;
                        case "feed":
                            // The rate draw happens once per initInventory call. A placement with
                            // rate 0.3 joins the list in about 30 percent of runs and stays in or
                            // out until the next init.
                            if (AdConfigUtil.passesRate(placements.get(j).rate)) {
                                feedPlacements.add(placements.get(j));
                            }
                            break;
                        case "video":
                            if (AdConfigUtil.passesRate(placements.get(j).rate)) {
                                videoPlacements.add(placements.get(j));
                            }
                            break;
                    }
                }
                if (feedPlacements.size() > 0) {
                    final StringBuilder sb3 = new StringBuilder();
                    sb3.append("feedPlacements.size() = ").append(feedPlacements.size());
                }
                if (videoPlacements.size() > 0) {
                    final StringBuilder sb4 = new StringBuilder();
                    sb4.append("feedPlacements.size() = ").append(feedPlacements.size());
                }
            }
        }
        SysApplication.getInstance().logInitTime(AdConfigUtil.class.getSimpleName(), "initInventory - end");
    }

    /**
     * True when any field that every placement must have still holds its "missing" value: an empty
     * id or uuid, a start index of -1 or null networks.
     */
    private static boolean isIncomplete(final AdPlacement placement) {
        return TextUtils.isEmpty(placement.placementId)
                || TextUtils.isEmpty(placement.uuid)
                || placement.startIndex == -1 || placement.networks == null;
    }

    /**
     * Truncates the rate to a whole percent. For example, 0.255 becomes 25, which passes when
     * nextInt(100) returns 0 to 24, that is 25 of 100 outcomes. Exactly 100 passes without
     * drawing, and 0 or less never passes.
     */
    private static boolean passesRate(final double rate) {
        final Random random = new Random();
        final int percent = (int)(rate * 100.0);
        boolean passes = false;
        if (percent == 100) {
            passes = true;
        } else if (random.nextInt(100) < percent) {
            passes = true;
        }
        return passes;
    }

    /**
     * Returns true when the placement has no trigger map. Otherwise both the refresh and browse
     * thresholds must be met and the alternative trigger must not be met; a key missing from
     * trigger counts as not met. For example, refresh 3, browse 60, refreshCount 3,
     * getAdsFromTime() 75 and no altTrigger give true.
     */
    public static boolean passesTriggers(final AdPlacement adPlacement) {
        boolean passes = false;
        if (adPlacement.trigger != null) {
            boolean refreshReached = false;
            if (adPlacement.trigger.get("refresh") != null) {
                if (AdConfigUtil.refreshCount >= adPlacement.trigger.get("refresh")) {
                    refreshReached = true;
                }
            }
            boolean browseReached = false;
            if (adPlacement.trigger.get("browse") != null) {
                if (FrequencyUtil.getInstance().getAdsFromTime() >= adPlacement.trigger.get("browse")) {
                    // FrequencyUtil.firstRun is set whenever the browse threshold is met, even if
                    // the result turns out false because of the refresh or alternative trigger.
                    FrequencyUtil.firstRun = true;
                    browseReached = true;
                }
            }
            // the alternative trigger, once reached, blocks the placement
            boolean altReached;
            if (adPlacement.altTrigger != null) {
                // With both keys present, both must be met. With only one key, that one alone
                // decides. An empty map counts as not reached.
                if (adPlacement.altTrigger.get("refresh") != null && adPlacement.altTrigger.get("browse") != null) {
                    altReached = AdConfigUtil.refreshCount >= adPlacement.altTrigger.get("refresh")
                            && FrequencyUtil.getInstance().getAdsFromTime() >= adPlacement.altTrigger.get("browse");
                } else if (adPlacement.altTrigger.get("refresh") == null && adPlacement.altTrigger.get("browse") != null) {
                    altReached = FrequencyUtil.getInstance().getAdsFromTime() >= adPlacement.altTrigger.get("browse");
                } else if (adPlacement.altTrigger.get("browse") == null && adPlacement.altTrigger.get("refresh") != null
                        && AdConfigUtil.refreshCount >= adPlacement.altTrigger.get("refresh")) {
                    altReached = true;
                } else {
                    altReached = false;
                }
            } else {
                altReached = false;
            }
            if (!altReached && refreshReached && browseReached) {
                passes = true;
            }
        } else {
            passes = true;
        }
        return passes;
    }

}
