/*
 * Receives the answer when subscribeGcm adds the device's GCM token to push channels; it reads the
 * status and the result but changes no state.
 */
package mobi.quarador.music.realtime;

final class SubscribeGcmCallback extends com.pubnub.api.callbacks.PNCallback {
    @Override
    public final void onResponse(Object result, com.pubnub.api.models.consumer.PNStatus status1) {
        com.pubnub.api.models.consumer.push.PNPushAddChannelResult rspPush = (com.pubnub.api.models.consumer.push.PNPushAddChannelResult) result;
        new StringBuilder("status.isError(): ").append(status1.isError());
        new StringBuilder("result: ").append(rspPush);
    }
}
