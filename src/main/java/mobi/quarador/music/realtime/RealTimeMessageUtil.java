package mobi.quarador.music.realtime;

import android.text.TextUtils;
import android.util.Log;

import com.pubnub.api.enums.PNPushType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import io.swagger.client.ApiClient;
import io.swagger.client.rms.api.DefaultApi;
import io.swagger.client.rms.model.RMSChannelInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.env.EnvSelector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers holding one lazily built PubNub client and the channel service API shared by the
 * sync classes.
 */
public final class RealTimeMessageUtil {
    
    private static com.pubnub.api.PubNub pubNub;
    private static ApiClient apiClient;
    private static DefaultApi api;
    
    /**
     * Returns null while real-time messaging is disabled or either key is empty; a build failure
     * is logged and also yields null, so callers must check.
     */
    public static com.pubnub.api.PubNub getPubNub() {
        try {
            if (RealTimeMessageUtil.pubNub != null) {
                return pubNub;
            }
            if (ConfigManager.config.notificationConfig.isPubnub == 0) {
                return null;
            }
            String subKey = SysApplication.getInstance().getPubnubSubscribeKey();
            String pubKey = SysApplication.getInstance().getPubnubPublishKey();
            new StringBuilder("initPubNub - subKey: ").append(subKey).append(", pubKey: ").append(pubKey);
            if (TextUtils.isEmpty(subKey) || TextUtils.isEmpty(pubKey)) {
                return null;
            }
            com.pubnub.api.PNConfiguration pnConfig = new com.pubnub.api.PNConfiguration();
            pnConfig.setSubscribeKey(subKey);
            pnConfig.setPublishKey(pubKey);
            RealTimeMessageUtil.pubNub = new com.pubnub.api.PubNub(pnConfig);
        } catch (Exception e) {
            Log.e("RealTimeMessageUtil", "getPubNub Exception: " + e);
        }
        return pubNub;
    }
    
    /**
     * Artist users also get artist-only channels.
     */
    public static void syncUser(long userId) {
        sync(userId, SysApplication.getInstance().isArtist());
    }
    
    public static void sync(long userId, boolean includeArtist) {
        // The task is never started while real-time messaging is disabled.
        if (ConfigManager.config.notificationConfig.isPubnub != 0) {
            new SyncTask(userId, includeArtist).execute();
        }
    }
    
    // channels of the first list that are missing from the second
    static ArrayList<String> difference(List<String> fenretecChannels, List<String> pubChannels) {
        // Duplicates collapse through the set, and the result order is not kept.
        HashSet<String> matchRemain = new HashSet<>(fenretecChannels);
        matchRemain.removeAll(pubChannels);
        return new ArrayList<>(matchRemain);
    }

    static void subscribeActivity(List<String> subscribeList) {
        if (subscribeList == null || subscribeList.size() == 0) {
            return;
        }
        new StringBuilder("syncSubChannels - add: ").append(subscribeList);
        for (String channel : subscribeList) {
            // Only the first channel with the SYSTEM_ACTIVITY- prefix is subscribed; the loop
            // stops after it.
            if (channel.startsWith("SYSTEM_ACTIVITY-")) {
                ActivityChannelListener l = new ActivityChannelListener();
                if (!TextUtils.isEmpty(channel)) {
                    com.pubnub.api.PubNub pubNubObj = RealTimeMessageUtil.getPubNub();
                    if (pubNubObj != null) {
                        pubNubObj.subscribe().channels(Collections.singletonList(channel)).execute();
                        // A new listener is added on each call, so repeated subscribes can add
                        // duplicate listeners.
                        pubNubObj.addListener(l);
                    }
                }
                break;
            }
        }
    }

    static List<RMSChannelInfo> fetchChannels(long userId) {
        List<RMSChannelInfo> channelInfoList = null;
        try {
            // The API client is built once and reused; its base path stays fixed even if the web
            // URL changes later.
            if (api == null) {
                apiClient = new ApiClient();
                apiClient.setBasePath(EnvSelector.getWebUrl() + "/rms/v1");
                api = new DefaultApi(apiClient);
            }
            // Any failure is logged and gives null, which SyncTask treats as no channels.
            channelInfoList = api.usersUserIdChannelsGet(userId, SysApplication.getInstance().getPackageName());
        } catch (Exception e) {
            Log.e("RealTimeMessageUtil", "getFenretecChannels error: " + e);
        }
        return channelInfoList;
    }

    static List<RMSChannelInfo> fetchGuestChannels() {
        String url = EnvSelector.getWebUrl() + "/rms/v1/guest/" + SysApplication.getInstance().getPackageName() + "/channels";
        Request request = new Request.Builder().url(url).build();
        OkHttpClient client1 = SysApplication.getInstance().getHttpClient();
        List<RMSChannelInfo> channelInfoList = null;
        try {
            Response response = client1.newCall(request).execute();
            // A non-success response returns null, while a success with an empty array returns an
            // empty list.
            if (response.isSuccessful()) {
                channelInfoList = new ArrayList<>();
                String result = response.body().string()
;
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    RMSChannelInfo channelInfo = new RMSChannelInfo();
                    channelInfo.setId(item.optLong("id"));
                    channelInfo.setName(item.optString("name"));
                    channelInfo.setType(item.optString("type"));
                    channelInfo.setOwner(item.optLong("owner"));
                    // optBoolean gives false for an absent key, unlike the null-means-true rule
                    // applied to the authenticated list.
                    channelInfo.setForPushNotification(item.optBoolean("forPushNotification"));
                    channelInfo.setForArtist(item.optBoolean("forArtist"));
                    channelInfo.setPlatform("android");
                    channelInfoList.add(channelInfo);
                }
            }
        } catch (Exception ex) {
            Log.e("RealTimeMessageUtil", "getGuestChannels - ex: " + ex);
        }
        return channelInfoList;
    }

    /**
     * A null completion is skipped.
     */
    public static void runCompletion(Completion completion) {
        if (completion != null) {
            completion.onComplete();
        }
    }

    /**
     * Registers the channels for push delivery on this device's token; it does nothing without a
     * client or token.
     */
    public static void subscribeGcm(List<String> list) {
        if (list != null && list.size() > 0) {
            com.pubnub.api.PubNub pub = getPubNub();
            if (pub != null) {
                String gcmToken = MainActivity.getFcmToken();
                if (!TextUtils.isEmpty(gcmToken)) {
                    new StringBuilder("subPubNubGCMChannel - add: ").append(list);
                    com.pubnub.api.endpoints.push.AddChannelsToPush regPush = pub.addPushNotificationsOnChannels();
                    regPush.pushType(PNPushType.GCM);
                    regPush.channels(list);
                    regPush.deviceId(gcmToken);
                    regPush.async(new SubscribeGcmCallback());
                }
            }
        }
    }

    /**
     * Stops live subscription to the given channels; push registrations are not affected.
     */
    public static void unsubscribeChannels(List<String> list) {
        if (list != null && list.size() != 0) {
            com.pubnub.api.PubNub pub = getPubNub();
            if (pub != null) {
                new StringBuilder("unsubPubNubChannels: ").append(list);
                com.pubnub.api.builder.UnsubscribeBuilder unsub = pub.unsubscribe();
                unsub.channels(list).execute();
            }
        }
    }
}
