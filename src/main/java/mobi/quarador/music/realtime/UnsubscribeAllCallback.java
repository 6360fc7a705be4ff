package mobi.quarador.music.realtime;

import com.pubnub.api.f.a.c.e;

/**
 * Ends the unregister-all chain; the completion runs whether or not the request failed.
 */
final class UnsubscribeAllCallback extends com.pubnub.api.b.a_2 {
    
    final PushRegistrationCallback parent;
    
    UnsubscribeAllCallback(PushRegistrationCallback parent) {
        super();
        this.parent = parent;
    }
    
    @Override
    public final void a(Object obj, com.pubnub.api.f.a.b_2 status1) {
        e result = (e) obj;
        new StringBuilder("unsubPubNubAllChannels - status.isError(): ").append(status1.b);
        new StringBuilder("unsubPubNubAllChannels - result: ").append(result);
        RealTimeMessageUtil.runCompletion(parent.completion);
    }
}
