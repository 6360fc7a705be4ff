/*
 * Receives the answer when GcmSyncCallback removes stale push channels; it reads the status and
 * the result but changes no state and triggers nothing further.
 */
package mobi.quarador.music.realtime;

import com.pubnub.api.models.consumer.push.PNPushRemoveChannelResult;

final class UnsubscribeGcmCallback extends com.pubnub.api.callbacks.PNCallback {
    @Override
    public final void onResponse(Object obj, com.pubnub.api.models.consumer.PNStatus status) {
        PNPushRemoveChannelResult result = (PNPushRemoveChannelResult) obj;
        new StringBuilder("unsubPubNubGCMChannel - status.isError(): ").append(status.isError());
        new StringBuilder("unsubPubNubGCMChannel - result: ").append(result);
    }
}
