package mobi.quarador.music.realtime;

import android.support.v4.app.Fragment;

import com.google.gson.l;
import com.google.gson.n;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.SubscribeCallback;

import java.util.List;

import mobi.quarador.music.standard.mainView.ActionFragment;
import mobi.quarador.music.standard.mainView.InitRunnable;
import mobi.quarador.music.standard.mainView.footer.MainTabs;

/**
 * Listens on the activity channel and asks the action tab to reload when an update notice arrives.
 */
final class ActivityChannelListener extends SubscribeCallback {
    @Override
    public final void status(PubNub pubnub, com.pubnub.api.models.consumer.PNStatus status) {
        List<String> channels = status.getAffectedChannels();
        if (channels != null) {
            // Status channels are iterated but no action is taken per channel.
            for (String channel: channels) {
            }
        }
    }

    @Override
    public final void message(PubNub pubnub, com.pubnub.api.models.consumer.pubsub.PNMessageResult obj) {
        if (obj != null) {
            // The time token is divided by 10000 to turn PubNub's 100-nanosecond units into
            // milliseconds.
            new StringBuilder("PubNubAction: message: ").append(obj.getMessage()).append(", timeToken: ").append(obj.getTimetoken().longValue()/10000);
            l msg = obj.getMessage();
            if (msg!=null && msg instanceof n) {
                l msgObj = msg.h().b("message");
                if (msgObj != null && msgObj instanceof n) {
                    n msgInfo = msgObj.h();
                    l type = msgInfo.b("type");
                    // Only string-typed "system:activity-notify" messages go further; other types
                    // are ignored.
                    if (type != null && type.j().a instanceof String && "system:activity-notify".equals(type.c())) {
                        l meta = msgInfo.b("meta");
                        if (meta != null && meta instanceof n) {
                            l rawTokens = meta.h().b("action");
                            // Only an "UPDATE" action triggers a reload.
                            if (rawTokens != null && rawTokens.j().a instanceof String && "UPDATE".equals(rawTokens.c())) {
                                List<Fragment> fragments = MainTabs.fragments;
                                if (fragments != null && fragments.size() > 0) {
                                    for (Fragment fragment : fragments) {
                                        if (fragment instanceof ActionFragment) {
                                            ActionFragment af = (ActionFragment) fragment;
                                            if (af.handler != null) {
                                                // If a load is already running, a flag is set so new
                                                // data is fetched after it instead of starting a
                                                // second load.
                                                if (af.initRunning) {
                                                    af.waitLoadNewData = true;
                                                } else {
                                                    af.handler.post(new InitRunnable(af));
                                                }
                                            }
                                            // Only the first ActionFragment is notified, even
                                            // without a handler.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    public final void presence(PubNub pubnub, com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult obj) {
        new StringBuilder("PubNubAction: presence:").append(obj.getEvent());
    }
}
