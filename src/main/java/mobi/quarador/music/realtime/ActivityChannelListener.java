package mobi.quarador.music.realtime;

import android.support.v4.app.Fragment;

import com.google.gson.l;
import com.google.gson.n;
import com.pubnub.api.b.c_2;

import java.util.List;

import mobi.quarador.music.standard.mainView.ActionFragment;
import mobi.quarador.music.standard.mainView.InitRunnable;
import mobi.quarador.music.standard.mainView.footer.MainTabs;

/**
 * Listens on the activity channel and asks the action tab to reload when an update notice arrives.
 */
final class ActivityChannelListener extends c_2 {
    @Override
    public final void a(com.pubnub.api.f.a.b_2 status) {
        List<String> channels = status.i;
        if (channels != null) {
            // Status channels are iterated but no action is taken per channel.
            for (String channel: channels) {
            }
        }
    }

    @Override
    public final void a(com.pubnub.api.f.a.b.a_2 obj) {
        if (obj != null) {
            // The time token is divided by 10000 to turn PubNub's 100-nanosecond units into
            // milliseconds.
            new StringBuilder("PubNubAction: message: ").append(obj.a).append(", timeToken: ").append(obj.b.longValue()/10000);
            l msg = obj.a;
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
    public final void a(com.pubnub.api.f.a.b.c_2 obj) {
        new StringBuilder("PubNubAction: presence:").append(obj.a);
    }
}
