/*
 * Last step of PushRegistrationCallback's removal: when PubNub answers the request to remove all
 * push channels, this runs the parent's Completion, whether the request succeeded or failed.
 */
package mobi.quarador.music.realtime;

import com.pubnub.api.models.consumer.push.PNPushRemoveChannelResult;

final class UnsubscribeAllCallback extends com.pubnub.api.callbacks.PNCallback {
    
    final PushRegistrationCallback parent;
    
    UnsubscribeAllCallback(PushRegistrationCallback parent) {
        super();
        this.parent = parent;
    }
    
    @Override
    public final void onResponse(Object obj, com.pubnub.api.models.consumer.PNStatus status1) {
        PNPushRemoveChannelResult result = (PNPushRemoveChannelResult) obj;
        new StringBuilder("unsubPubNubAllChannels - status.isError(): ").append(status1.isError());
        new StringBuilder("unsubPubNubAllChannels - result: ").append(result);
        RealTimeMessageUtil.runCompletion(parent.completion);
    }
}
