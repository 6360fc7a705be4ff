package mobi.quarador.music.realtime;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.pubnub.api.enums.PNPushType;

import io.swagger.client.rms.model.RMSChannelInfo;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.MainActivity;

/**
 * Background job that fetches the server's channel list for a user and reconciles PubNub push
 * registrations and live subscriptions against it.
 */
final class SyncTask extends AsyncTask<Object, Void, Object> {
    
    final long userId;
    final boolean includeArtist;
    
    SyncTask(long userId, boolean includeArtist) {
        super();
        this.userId = userId;
        this.includeArtist = includeArtist;
    }
    
    @Override
    protected final Object doInBackground(Object[] params) {
        List<RMSChannelInfo> channelInfoList;
        // A user id of zero means a guest, whose channels come from the unauthenticated endpoint.
        if (userId == 0) {
            channelInfoList = RealTimeMessageUtil.fetchGuestChannels();
        } else {
            channelInfoList = RealTimeMessageUtil.fetchChannels(userId);
        }
        // A null or empty list (fetch failed or nothing assigned) leaves every existing
        // subscription untouched.
        if (channelInfoList != null && channelInfoList.size() > 0) {
            final List<String> unsubChannels = new ArrayList<>();

            final List<String> gcmChannels = new ArrayList<>();
            for (RMSChannelInfo channelInfo : channelInfoList) {
                new StringBuilder("sync: channelInfo: ").append(channelInfo.toString());
                // A missing flag counts as true, so a channel with no flags is treated as a push
                // channel.
                boolean forPushNotification = (channelInfo.getForPushNotification() == null || channelInfo.getForPushNotification()) ? true : false;
                boolean forArtist = (channelInfo.getForArtist() == null || channelInfo.getForArtist()) ? true : false;
                if (forPushNotification) {
                    // Artist channels are skipped entirely unless includeArtist is set, whether
                    // push or live.
                    if (forArtist && !includeArtist) {
                        continue;
                    }
                    gcmChannels.add(channelInfo.getName());
                    continue;
                } else if (forArtist && !includeArtist) {
                    continue;
                }
                // Only non-push channels reach here; despite the name this list holds channels to
                // keep live-subscribed.
                unsubChannels.add(channelInfo.getName());
            }
            if (gcmChannels.size() > 0) {
                RealTimeMessageUtil.subscribeGcm(gcmChannels);
            }
            // list the push channels registered at PubNub and drop the ones no longer wanted
            GcmSyncCallback gcmSyncCallback = new GcmSyncCallback(gcmChannels);
            com.pubnub.api.PubNub pubNub = RealTimeMessageUtil.getPubNub();
            if (pubNub != null) {
                String token = MainActivity.getFcmToken();
                if (!TextUtils.isEmpty(token)) {
                    // Lists the channels registered for this token; the callback then removes
                    // those not in gcmChannels.
                    com.pubnub.api.endpoints.push.ListPushProvisions listProvisions = pubNub.auditPushChannelProvisions();
                    listProvisions.deviceId(token);
                    listProvisions.pushType(PNPushType.GCM);
                    listProvisions.async(gcmSyncCallback);
                }
            }
            com.pubnub.api.PubNub subscribedPubNub = RealTimeMessageUtil.getPubNub();
            List<String> pnChannels;
            if (subscribedPubNub == null) {
                pnChannels = null;
            } else {
                pnChannels = subscribedPubNub.getSubscribedChannels();
            }
            new StringBuilder("syncSubChannels - fenretecChannels: ").append(unsubChannels);
            new StringBuilder("syncSubChannels - pnChannels: ").append(pnChannels);
            // unsubscribe channels that are no longer listed, subscribe the new ones
            if (pnChannels != null && pnChannels.size() > 0) {
                // Live channels absent from the server list are dropped, and server channels not
                // yet live are added.
                RealTimeMessageUtil.unsubscribeChannels(RealTimeMessageUtil.difference(pnChannels, unsubChannels));
                RealTimeMessageUtil.subscribeActivity(RealTimeMessageUtil.difference(unsubChannels, pnChannels));
            } else {
                RealTimeMessageUtil.subscribeActivity(unsubChannels);
            }
        }
        return null;
    }
}
