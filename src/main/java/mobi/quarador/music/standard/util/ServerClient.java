/*
 * Static helpers for the music server's encrypted form API, plus small parsing and preference
 * utilities. Each request method builds a parameter map, adds the package name from
 * MembershipManager and passes it to sendPostEncrypt. That method encrypts every key and value,
 * posts synchronously with OkHttp, decrypts the reply and hands it to the callback. The base URL
 * is a static field set when the singleton is first constructed, so getInstance must run before
 * any request method builds its URL. Requests keyed on the current user read UserAccount.instance
 * directly.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import mobi.quarador.music.api.MembershipManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.env.EnvSelector;
import mobi.quarador.music.standard.CryptoUtil;

public class ServerClient {
    public static String TAG_NAME = ServerClient.class.getSimpleName();
    /**
     * Null until getInstance first constructs the instance, so every request URL depends on that
     * call having happened.
     */
    public static String baseUrl;
    private static ServerClient instance;
    private static boolean enabled = false;

    private Context context;

    private ServerClient(boolean enabled, Context context) {
        this.enabled = enabled;
        this.context = context;
        this.baseUrl = EnvSelector.getWebUrl();
    }

    /**
     * Only the first call's arguments take effect; later calls return the existing instance and
     * ignore onoff and context.
     */
    public static synchronized ServerClient getInstance(boolean onoff, Context context) {
        if (instance == null)
            instance = new ServerClient(onoff, context);
        return instance;
    }

    public static String loadHearts() {
        SharedPreferences config = SysApplication.getInstance().appConfig.preferences;
        return formatHearts(config);
    }

    /**
     * Truncates the stored decimal toward zero: "12.9" gives "12", "-3.7" gives "-3", and a
     * missing value gives "0". A stored value that is not a decimal number makes BigDecimal throw
     * NumberFormatException.
     */
    public static String formatHearts(SharedPreferences config) {
        String hearts = config.getString("Hearts", "0");
        return new BigDecimal(hearts).setScale(0, BigDecimal.ROUND_DOWN).toString();
    }

    public static void queryAccount(Map<String, String> params, final ResultCallback callback) {
        Map<String, String> i = new HashMap();
        i.put("account", params.get("account"));
        i.put("packagename", MembershipManager.getInstance().getConvertPackageName());
        ServerClient.sendPostEncrypt(baseUrl + "/EMS/qry", i, callback);
    }

    public static void sendPurchase(Map<String, String> params, final ResultCallback callback) {
        Map<String, String> i = new HashMap();
        i.put("account", params.get("account"));
        i.put("orderid", params.get("orderid"));
        i.put("productid", params.get("productid"));
        i.put("packagename", MembershipManager.getInstance().getConvertPackageName());
        i.put("security", params.get("security"));
        ServerClient.sendPostEncrypt(baseUrl + "/EMS/in_app_purchase", i, callback);
    }

    public static void fetchItemList(Map<String, String> params, final ResultCallback callback) {
        Map<String, String> i = new HashMap();
        i.put("account", params.get("account"));
        i.put("packagename", MembershipManager.getInstance().getConvertPackageName());
        i.put("version", "1.86");
        ServerClient.sendPostEncrypt(baseUrl + "/EMS/ilist", i, callback);
    }

    public static void fetchStickerDetail(Map<String, String> params, final ResultCallback callback) {
        Map<String, String> i = new HashMap();
        // Unlike queryAccount, the account here comes from the current user rather than from
        // params.
        i.put("account", UserAccount.instance.getUserAccount());
        i.put("packagename", MembershipManager.getInstance().getConvertPackageName());
        i.put("stickername", params.get("stickername"));
        ServerClient.sendPostEncrypt(baseUrl + "/EMS/idetail", i, callback);
    }

    public static void deleteNotification(Map<String, String> params, final ResultCallback callback) {
        Map<String, String> i = new HashMap();
        i.put("account", UserAccount.instance.getUserAccount());
        i.put("packagename", MembershipManager.getInstance().getConvertPackageName());
        // The id is sent only when the caller supplies it; otherwise the request carries just
        // account and package name.
        if (params.containsKey("notzzid")) {
            i.put("notzzid", params.get("notzzid"));
        }
        ServerClient.sendPostEncrypt(baseUrl + "/EMS/dmo_ntz_delete", i, callback);
    }

    public static void logout(final ResultCallback callback) {
        Map<String, String> i = new HashMap();
        i.put("account", UserAccount.instance.getUserAccount());
        i.put("packagename", MembershipManager.getInstance().getConvertPackageName());
        i.put("dologout", "true");
        ServerClient.sendPostEncrypt(baseUrl + "/EMS/fbu", i, callback);
    }

    public static void fetchUserItemList(Map<String, String> params, final ResultCallback callback) {
        Map<String, String> i = new HashMap();
        i.put("account", params.get("account"));
        i.put("packagename", MembershipManager.getInstance().getConvertPackageName());
        i.put("version", "1.86");
        ServerClient.sendPostEncrypt(baseUrl + "/EMS/uilist", i, callback);
    }

    /**
     * Accepts an optional sign followed by any number of digits, so "-12" and "+7" match and "1.5"
     * does not; because the digits are optional, the empty string and a lone sign also match.
     */
    public static boolean isNumeric(String input) {
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(input).matches();
    }

    /**
     * For "song.mp3[cover.jpg]" the split on "[" gives {"song.mp3", "cover.jpg]"}, and removing
     * "]" yields {"song.mp3", "cover.jpg"}. Input lacking either bracket returns two empty
     * strings. Only the second element is stripped, so extra brackets leave "]" in later elements.
     */
    public static String[] parseBracketed(String tracUrl) {
        String cMusic = "";
        String cImg = "";
        String[] cPos = new String[]{ cMusic, cImg };
        if (TextUtils.isEmpty(tracUrl) || !tracUrl.contains("[") || !tracUrl.contains("]"))
            return cPos;

        tracUrl = tracUrl.trim();
        cPos = tracUrl.split("\\[");
        cPos[1] = cPos[1].replace("]", "");
        return cPos;
    }

    static void touch() {
    }

    static void logError(String message) {
        Log.e(TAG_NAME, "error: " + message);
    }

    public static String getAccount() {
        String account = UserAccount.instance.getUserAccount();

        return account;
    }

    public static void saveStartPlayTime(SharedPreferences config, String time) {
        // commit writes synchronously and blocks until the preference file is stored.
        config.edit().putString("startPlayTime", time).commit();
    }

    public static String loadStartPlayTime(SharedPreferences config) {
        return config.getString("startPlayTime", "");
    }

    public static void clearStartPlayTime(SharedPreferences config) {
        config.edit().putString("startPlayTime", "").commit();
    }

    /**
     * Blocks the calling thread until the response arrives, so it must not run on Android's main
     * thread. The callback receives the decrypted body only on success. A non-2xx status, a
     * literal "fail" body, a decryption error or any other exception ends without calling it, and
     * all but the "fail" case are logged through SysApplication.logServerError.
     */
    public static void sendPostEncrypt(String url, Map<String, String> content, final ResultCallback callback) {
        try {
            com.squareup.okhttp.FormEncodingBuilder formBodyBuilder = new com.squareup.okhttp.FormEncodingBuilder();
            Iterator e = content.keySet().iterator();
            String key;

            while(e.hasNext()) {
                key = (String)e.next();
                // Keys and values are encrypted separately, so the field names travel encrypted as
                // well as the values.
                formBodyBuilder.add(CryptoUtil.encrypt(key), CryptoUtil.encrypt((String)content.get(key)));
            }

            RequestBody body = formBodyBuilder.build();
            Request request = (new Request.Builder()).addHeader("store_package_name", SysApplication.getInstance().getPackageName()).url(url).method("POST", body).build();
            Response response = SysApplication.getInstance().getHttpClient().newCall(request).execute();
            if(response.isSuccessful()) {
                key = response.body().string();

                // The check is made on the raw body before decryption, and a "fail" body is
                // dropped with neither logging nor a callback.
                if(!"fail".equals(key)) {
                    try {
                        key = CryptoUtil.decrypt(key);
                        StringBuilder sb = new StringBuilder();
                        sb.append("sendPostEncrypt - Return decrypt content: [");
                        sb.append(key);
                        sb.append("]");
                        if(callback != null) {
                            callback.onResult(key);
                        }
                    } catch (Exception exception) {
                        SysApplication.getInstance();
                        SysApplication.logServerError(url);
                        Log.e(TAG_NAME, "sendPostEncrypt - ex: "+exception);
                    }
                }
            } else {
                SysApplication.getInstance();
                SysApplication.logServerError(url);
            }
        } catch (Exception exception) {
            SysApplication.getInstance();
            SysApplication.logServerError(url);
            Log.e(TAG_NAME, "sendPostEncrypt - Exception: "+exception);
        }
    }
}
