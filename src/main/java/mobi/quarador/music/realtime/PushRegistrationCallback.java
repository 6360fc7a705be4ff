/*
 * Removes every push channel registered for a GCM token from PubNub and then runs the supplied
 * Completion. The Completion runs at once when no channels are registered, and otherwise from
 * UnsubscribeAllCallback when PubNub answers the removal.
 */
package mobi.quarador.music.realtime;

import com.pubnub.api.enums.PNPushType;
import com.pubnub.api.models.consumer.push.PNPushListProvisionsResult;

import java.util.List;

public final class PushRegistrationCallback extends com.pubnub.api.callbacks.PNCallback {
    
    final com.pubnub.api.PubNub pubNub;
    final String gcmToken;
    /**
     * Runs once per response, whether or not the removal request succeeds.
     */
    final Completion completion;
    
    public PushRegistrationCallback(com.pubnub.api.PubNub pubNub, String token, Completion completion) {
        super();
        this.pubNub = pubNub;
        this.gcmToken = token;
        this.completion = completion;
    }
    
    @Override
    public final void onResponse(Object result, com.pubnub.api.models.consumer.PNStatus status) {
        PNPushListProvisionsResult channelResult = (PNPushListProvisionsResult) result;
        List<String> pnChannels = channelResult == null ? null : channelResult.getChannels();
        new StringBuilder("unsubPubNubAllChannels - pnChannels: ").append(pnChannels);
        // A null or empty list skips the removal request and completes at once.
        if (pnChannels != null && pnChannels.size() > 0) {
            com.pubnub.api.endpoints.push.RemoveChannelsFromPush unsubPush = pubNub.removePushNotificationsFromChannels();
            unsubPush.deviceId(gcmToken);
            unsubPush.channels(pnChannels);
            unsubPush.pushType(PNPushType.GCM);
            unsubPush.async(new UnsubscribeAllCallback(this));
        } else {
            RealTimeMessageUtil.runCompletion(this.completion);
        }
    }
}
