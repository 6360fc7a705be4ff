package mobi.quarador.music.realtime;

import android.text.TextUtils;

import com.pubnub.api.c.d;
import com.pubnub.api.f.a.c.c_2;

import java.util.List;

import mobi.quarador.music.standard.MainActivity;

/**
 * Receives the push channels PubNub holds for this device's token and unregisters any the server
 * no longer lists.
 */
final class GcmSyncCallback extends com.pubnub.api.b.a_2 {
    
    final List channels;
    
    GcmSyncCallback(List channels) {
        super();
        this.channels = channels;
    }
    
    @Override
    public final void a(Object result, com.pubnub.api.f.a.b_2 status) {
        c_2 channelResult = (c_2) result;
        List<String> pnChannels = channelResult == null ? null : channelResult.a;
        new StringBuilder("syncGCMChannels - fenretecChannels: ").append(channels);
        new StringBuilder("syncGCMChannels - pnChannels: ").append(pnChannels);
        // An empty or failed listing means nothing to remove.
        if (pnChannels != null && pnChannels.size() > 0) {
            // Example: registered [a, b, c], wanted [b] gives [a, c] to unregister, in no fixed
            // order.
            List<String> unsubscribeList = RealTimeMessageUtil.difference(pnChannels, channels);
            if (unsubscribeList.size() > 0) {
                if (unsubscribeList.size() > 0) {
                    com.pubnub.api.b_2 pubNubInstance = RealTimeMessageUtil.getPubNub();
                    if (pubNubInstance != null) {
                        String token = MainActivity.getFcmToken();
                        // Without a token there is no device registration to remove channels from.
                        if (!TextUtils.isEmpty(token)) {
                            new StringBuilder("unsubPubNubGCMChannel - remove: ").append(unsubscribeList);
                            com.pubnub.api.endpoints.push.c_2 unsubPush = pubNubInstance.b();
                            unsubPush.g = token;
                            unsubPush.f = unsubscribeList;
                            unsubPush.e = d.GCM;
                            unsubPush.a(new UnsubscribeGcmCallback());
                        }
                    }
                }
            }
        }
    }
}
