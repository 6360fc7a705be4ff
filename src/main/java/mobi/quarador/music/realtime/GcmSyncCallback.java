package mobi.quarador.music.realtime;

import android.text.TextUtils;

import com.pubnub.api.enums.PNPushType;
import com.pubnub.api.models.consumer.push.PNPushListProvisionsResult;

import java.util.List;

import mobi.quarador.music.standard.MainActivity;

/**
 * Receives the push channels PubNub holds for this device's token and unregisters any the server
 * no longer lists.
 */
final class GcmSyncCallback extends com.pubnub.api.callbacks.PNCallback {
    
    final List channels;
    
    GcmSyncCallback(List channels) {
        super();
        this.channels = channels;
    }
    
    @Override
    public final void onResponse(Object result, com.pubnub.api.models.consumer.PNStatus status) {
        PNPushListProvisionsResult channelResult = (PNPushListProvisionsResult) result;
        List<String> pnChannels = channelResult == null ? null : channelResult.getChannels();
        new StringBuilder("syncGCMChannels - fenretecChannels: ").append(channels);
        new StringBuilder("syncGCMChannels - pnChannels: ").append(pnChannels);
        // An empty or failed listing means nothing to remove.
        if (pnChannels != null && pnChannels.size() > 0) {
            // Example: registered [a, b, c], wanted [b] gives [a, c] to unregister, in no fixed
            // order.
            List<String> unsubscribeList = RealTimeMessageUtil.difference(pnChannels, channels);
            if (unsubscribeList.size() > 0) {
                if (unsubscribeList.size() > 0) {
                    com.pubnub.api.PubNub pubNubInstance = RealTimeMessageUtil.getPubNub();
                    if (pubNubInstance != null) {
                        String token = MainActivity.getFcmToken();
                        // Without a token there is no device registration to remove channels from.
                        if (!TextUtils.isEmpty(token)) {
                            new StringBuilder("unsubPubNubGCMChannel - remove: ").append(unsubscribeList);
                            com.pubnub.api.endpoints.push.RemoveChannelsFromPush unsubPush = pubNubInstance.removePushNotificationsFromChannels();
                            unsubPush.deviceId(token);
                            unsubPush.channels(unsubscribeList);
                            unsubPush.pushType(PNPushType.GCM);
                            unsubPush.async(new UnsubscribeGcmCallback());
                        }
                    }
                }
            }
        }
    }
}
