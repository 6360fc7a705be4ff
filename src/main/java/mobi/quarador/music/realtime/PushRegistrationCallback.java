package mobi.quarador.music.realtime;

import com.pubnub.api.c.d;
import com.pubnub.api.f.a.c.c_2;

import java.util.List;

/**
 * Removes every push channel registered for the given token, then runs the completion exactly once
 * on either path.
 */
public final class PushRegistrationCallback extends com.pubnub.api.b.a_2 {
    
    final com.pubnub.api.b_2 pubNub;
    final String gcmToken;
    final Completion completion;
    
    public PushRegistrationCallback(com.pubnub.api.b_2 pubNub, String token, Completion completion) {
        super();
        this.pubNub = pubNub;
        this.gcmToken = token;
        this.completion = completion;
    }
    
    @Override
    public final void a(Object result, com.pubnub.api.f.a.b_2 status) {
        c_2 channelResult = (c_2) result;
        List<String> pnChannels = channelResult == null ? null : channelResult.a;
        new StringBuilder("unsubPubNubAllChannels - pnChannels: ").append(pnChannels);
        // With nothing registered, the completion runs at once instead of after an unregister
        // call.
        if (pnChannels != null && pnChannels.size() > 0) {
            com.pubnub.api.endpoints.push.c_2 unsubPush = pubNub.b();
            unsubPush.g = gcmToken;
            unsubPush.f = pnChannels;
            unsubPush.e = d.GCM;
            // The completion is passed through the parent so it runs only after the unregister
            // reply.
            unsubPush.a(new UnsubscribeAllCallback(this));
        } else {
            RealTimeMessageUtil.runCompletion(this.completion);
        }
    }
}
