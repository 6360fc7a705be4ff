/*
 * Shared base for the event classes. Static helpers read string counters and flags from
 * SysApplication.stringParams with "0" or "" defaults, compare values against those defaults,
 * format numbers and forward events to the Amplitude default instance. It also derives
 * post-context values (user type, post id, feed post type, post type) from the subscription state
 * and NotzzFragment.notzzBean. addCommonProperties attaches these together with the Boost_Others
 * and Recipient_ID parameters, but only when all six are non-empty. Subclasses override
 * getRecipientId so that each builds and sends one event.
 */
package mobi.quarador.music.standard.util.amplitude.utilities;

import android.text.TextUtils;
import android.util.Log;

import java.text.DecimalFormat;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.NotzzFragment;

import org.json.JSONObject;

public class AmplitudeHelper {
    /**
     * Compares by equality with "", so null counts as not empty; callers pass values from
     * getValueOrEmpty, which maps null to "".
     */
    protected static boolean isNotEmpty(String value) {
        return !"".equals(value);
    }

    protected static boolean isNotZero(String value) {
        return !"0".equals(value);
    }

    protected static String getValueOrZero(String key) {
        String value = SysApplication.stringParams.get(key);
        return value == null ? "0" : value;
    }

    protected static String getValueOrEmpty(String key) {
        String value = SysApplication.stringParams.get(key);
        return value == null ? "" : value;
    }

    /**
     * Example: "3.456" gives "3.46", "2" gives "2" and "0.0" gives "0"; only the exact string "0"
     * or a missing key gives "0.00".
     */
    protected static String formatValue(String key) {
        String result;
        String value = SysApplication.stringParams.get(key);
        if (value != null && !"0".equals(value)) {
            result = new DecimalFormat("#.##").format(Double.parseDouble(value));
        } else {
            result = "0.00";
        }
        return result;
    }

    protected static void logEvent(String name, JSONObject eventProperties) {
        com.amplitude.api.Amplitude.getInstance().logEvent(name, eventProperties);
    }

    public static String getUserType() {
        return SysApplication.getInstance().isSubscribed() ? "Superfan" : "Non_Superfan";
    }

    public static String getPostType() {
        return NotzzFragment.notzzBean.isBlurFeed() ? "Locked_Post" : "All_Fan_Post";

    }

    public static String getPostId() {
        return String.valueOf(NotzzFragment.notzzBean.notzzId);
    }

    /**
     * A video takes precedence over a photo. With neither, or with no current bean, the result is
     * "", which makes addCommonProperties add nothing.
     */
    public static String getFeedPostType() {
        String type = "";
        if (NotzzFragment.notzzBean != null && !TextUtils.isEmpty(NotzzFragment.notzzBean.video)) {
            type = NotzzFragment.notzzBean.hasLiveChannel() ? "Stream_Video" : "Video";
        } else {
            if (NotzzFragment.notzzBean != null && !TextUtils.isEmpty(NotzzFragment.notzzBean.photo)) {
                type = TextUtils.isEmpty(NotzzFragment.notzzBean.music) ? "Photo" : "Mp3+Photo";
            }
        }
        return type;
    }

    private static String getBoostOthers() {
        new StringBuilder("getBoostOthersStatus = ").append(getValueOrEmpty("Boost_Others"));
        return getValueOrEmpty("Boost_Others");
    }

    private static String getRecipientIdValue() {
        new StringBuilder("getRecipientId = ").append(getValueOrEmpty("Recipient_ID"));
        return getValueOrEmpty("Recipient_ID");
    }

    /**
     * Sends the event from its stored values; each event class overrides it.
     */
    public void getRecipientId() {
    }

    /**
     * Each getter is evaluated in the check and again for its put. If any value is empty,
     * jsonObject is left unchanged and false is returned. A null notzzBean makes getPostId throw,
     * and the catch turns that into false.
     */
    protected static boolean addCommonProperties(JSONObject jsonObject) {
        boolean isHas = false;
        try {
            if (isNotEmpty(AmplitudeHelper.getUserType()) && isNotEmpty(AmplitudeHelper.getPostId()) && isNotEmpty(AmplitudeHelper.getFeedPostType()) && isNotEmpty(AmplitudeHelper.getPostType()) && isNotEmpty(AmplitudeHelper.getBoostOthers()) && isNotEmpty(AmplitudeHelper.getRecipientIdValue())) {
                jsonObject.put("User_Type", AmplitudeHelper.getUserType());
                jsonObject.put("Post_Id", AmplitudeHelper.getPostId());
                jsonObject.put("Feed_Post_Type", AmplitudeHelper.getFeedPostType());
                jsonObject.put("Post_Type", AmplitudeHelper.getPostType());
                jsonObject.put("Boost_Others", AmplitudeHelper.getBoostOthers());
                jsonObject.put("Recipient_ID", AmplitudeHelper.getRecipientIdValue());
                isHas = true;
            }
        } catch (Exception e) {
            Log.e("AmpHelper", "mateVer9150Properties Exception e = " + e);
        }
        new StringBuilder("mateVer9150Properties jsonObject = ").append(jsonObject);
        return isHas;
    }
}
