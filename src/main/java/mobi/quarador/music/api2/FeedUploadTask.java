/*
 * Uploads a feed post from a background thread. doInBackground takes the photo link or articon
 * name from its first argument according to postType, adds feed_permission, and calls
 * uploadToServer. uploadToServer merges the comment, deeplink, music link and message array into
 * an encrypted POST. A FeedUploadCallback writes success into a shared one-element array and may
 * set errorMessage, and onPostExecute forwards both to the listener.
 */
package mobi.quarador.music.api2;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.api.MembershipManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.ServerClient;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.fan2fan.F2FUtil;

import org.json.JSONArray;
import org.json.JSONException;

public final class FeedUploadTask extends AsyncTask {

    /**
     * One callback for both outcomes: success, or failure with the error message.
     */
    public abstract static class Listener implements FeedUploadListener {
        public abstract void onResult(boolean success, String errorMessage);

        @Override
        public final void onSuccess() {
            onResult(true, null);
        }

        @Override
        public final void onError(String s) {
            onResult(false, s);
        }
    }

    @Override
    protected final java.lang.Object doInBackground(java.lang.Object aobj[]) {
        String as[] = (String[]) aobj;
        HashMap hashmap = new HashMap();
        // Only PHOTO and EMOJIS continue; NONE and VIDEO log and return false without setting
        // errorMessage.
        switch (postType) {
            default:
                Log.e(logTag, "=== ERROR - Please check post type ===");
                return Boolean.valueOf(false);

            case PHOTO:
                // Both accepted types need a non-empty first argument, otherwise the task fails
                // before any request.
                if (as.length <= 0 || TextUtils.isEmpty(as[0])) {
                    Log.e(logTag, "=== ERROR - imageLink is EMPTY ===");
                    return Boolean.valueOf(false);
                }
                String s = as[0];
                hashmap.put("photolink", s);
                // Records an analytics event; photo posts log "0" while articon posts log the
                // articon name.
                AmplitudeUtils.writeData("Feed_Photo", "0");
                break;

            case EMOJIS:
                if (as.length <= 0 || TextUtils.isEmpty(as[0])) {
                    Log.e(logTag, "=== ERROR - articonName is EMPTY ===");
                    return Boolean.valueOf(false);
                }
                String s1 = as[0];
                hashmap.put("articon", s1);
                AmplitudeUtils.writeData("Feed_Articon",s1);
                break;
        }
        hashmap.put("feed_permission",feedPermission);
        return Boolean.valueOf(uploadToServer(hashmap));
    }

    @Override
    protected final void onPostExecute(java.lang.Object obj) {
        // Success calls onSuccess; failure passes errorMessage, which stays null when a check
        // failed before the callback ran.
        if(listener != null)
            if(((Boolean)obj).booleanValue())
                listener.onSuccess();
            else
                listener.onError(errorMessage);
    }

    /**
     * The three strings are comment, deeplink and music link in that order; a null or empty value
     * leaves that field out of the request.
     */
    public FeedUploadTask(FeedType feedtype, String s, String s1, String s2, FeedUploadListener feeduploadlistener,String feedPermission,JSONArray jsonarray) {
        logTag = "FeedUploadToServerTask";
        postType = feedtype;
        listener = feeduploadlistener;
        comment = s;
        deeplink = s1;
        musicLink = s2;
        this.feedPermission = feedPermission;
        msgArray = jsonarray;
    }

    /**
     * Adds optional fields to map, then copies the known keys into the request, renaming deeplink
     * to deep_link and always sending photolink.
     */
    private boolean uploadToServer(Map map) {
        JSONArray temp = null;
        JSONArray result = null;
        if (!TextUtils.isEmpty(comment)) {
            map.put("comment", comment);
            // composeComment turns the comment text into a JSON array, which becomes msg unless
            // the constructor supplied a non-empty msgArray.
            result = F2FUtil.getInstance().composeComment(comment);
            temp = result;
        }
        // A non-empty msgArray gets the comment's entries appended to it in place and becomes msg;
        // for example, two given items plus one from the comment send three.
        if (msgArray != null && msgArray.length() > 0) {
            if (temp != null && temp.length() > 0) {
                try {
                    for (int i = 0, len = temp.length(); i < len; i++) {
                        msgArray.put(temp.get(i));
                    }

                } catch (JSONException JSONException) {
                    (new StringBuilder()).append("msg JSONException = ").append(JSONException);
                }
            }
            result = msgArray;
            temp = result;
        }

        // msg is sent only for a non-empty array, as its JSON text.
        if (temp != null && temp.length() > 0)
        {
            map.put("msg", temp.toString());
        }
        if (!TextUtils.isEmpty(musicLink)) {
            map.put("musiclink", musicLink);
            AmplitudeUtils.writeData("Feed_Mp3", "0");
        }
        if (!TextUtils.isEmpty(deeplink))
        {
            map.put("deeplink", deeplink);
        }
        (new StringBuilder()).append("sendUploadToServer - map: ").append(map.toString());
        boolean flags[] = new boolean[1];
        AppConfig config = SysApplication.getInstance().appConfig;
        FeedUploadCallback callback = new FeedUploadCallback(this, flags);
        String account = ServerClient.getAccount();
        // Without an account nothing is sent, false is returned and errorMessage is unchanged.
        if (TextUtils.isEmpty(account)) {
            Log.e(ServerClient.TAG_NAME, "account is empty");
        } else {
            Map param = new HashMap();
            param.put("account", account);
            param.put("packagename", MembershipManager.getInstance().getConvertPackageName());
            if (map.containsKey("photolink")) {
                param.put("photolink", map.get("photolink"));
            } else {
                // photolink is sent even for articon posts, as an empty string.
                param.put("photolink", "");
            }

            if (map.containsKey("comment")) {
                param.put("comment", map.get("comment"));
            }

            if (map.containsKey("musiclink")) {
                param.put("musiclink", map.get("musiclink"));
            }

            if (map.containsKey("articon")) {
                param.put("articon", map.get("articon"));
            }

            if (map.containsKey("deeplink")) {
                param.put("deep_link", map.get("deeplink"));
            }

            if (map.containsKey("msg"))  {
                param.put("msg", map.get("msg"));
            }

            if (map.containsKey("feed_permission"))  {
                param.put("feed_permission", map.get("feed_permission"));
            }

            ServerClient.sendPostEncrypt(new StringBuilder().append(ServerClient.baseUrl).append("/EMS/dmo_ntz_upload").toString(), param, callback);
        }

        (new StringBuilder()).append("sendUploadToServer.result[0] = ").append(flags[0]);
        // Value the callback stored by the time sendPostEncrypt returned, or false if it stored
        // nothing.
        return flags[0];
    }

    private String comment;
    private String deeplink;
    private String musicLink;
    private FeedType postType;
    private FeedUploadListener listener;
    private String feedPermission;
    private JSONArray msgArray;
    private String logTag;
    /**
     * Set by FeedUploadCallback and passed to the listener on failure.
     */
    String errorMessage;
}
