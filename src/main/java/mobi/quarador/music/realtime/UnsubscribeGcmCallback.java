package mobi.quarador.music.realtime;

import com.pubnub.api.f.a.c.e;

/**
 * Reply handler for unregistering push channels; nothing is retried on error.
 */
final class UnsubscribeGcmCallback extends com.pubnub.api.b.a_2 {
    @Override
    public final void a(Object obj, com.pubnub.api.f.a.b_2 status) {
        e result = (e) obj;
        new StringBuilder("unsubPubNubGCMChannel - status.isError(): ").append(status.b);
        new StringBuilder("unsubPubNubGCMChannel - result: ").append(result);
    }
}
