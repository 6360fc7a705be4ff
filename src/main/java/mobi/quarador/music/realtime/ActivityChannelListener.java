/*
 * Turns PubNub realtime messages on activity channels into a data reload of the first
 * ActionFragment found in MainTabs.fragments. RealTimeMessageUtil.subscribeActivity subscribes a
 * channel and registers a new instance of this listener on the shared client. Only a message whose
 * payload carries message.type "system:activity-notify" and message.meta.action "UPDATE" causes
 * any effect. The status and presence callbacks change no state.
 */
package mobi.quarador.music.realtime;

import android.support.v4.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.SubscribeCallback;

import java.util.List;

import mobi.quarador.music.standard.mainView.ActionFragment;
import mobi.quarador.music.standard.mainView.InitRunnable;
import mobi.quarador.music.standard.mainView.footer.MainTabs;

final class ActivityChannelListener extends SubscribeCallback {
    @Override
    public final void status(PubNub pubnub, com.pubnub.api.models.consumer.PNStatus status) {
        List<String> channels = status.getAffectedChannels();
        if (channels != null) {
            for (String channel: channels) {
            }
        }
    }

    /**
     * Unwraps the payload one level at a time: the PubNub message must be a JSON object holding an
     * object under "message", which in turn needs a string "type" and an object "meta". Any level
     * that is missing or of another JSON kind ends the method silently.
     */
    @Override
    public final void message(PubNub pubnub, com.pubnub.api.models.consumer.pubsub.PNMessageResult obj) {
        if (obj != null) {
            new StringBuilder("PubNubAction: message: ").append(obj.getMessage()).append(", timeToken: ").append(obj.getTimetoken().longValue()/10000);
            JsonElement msg = obj.getMessage();
            if (msg!=null && msg instanceof JsonObject) {
                JsonElement msgObj = msg.getAsJsonObject().get("message");
                if (msgObj != null && msgObj instanceof JsonObject) {
                    JsonObject msgInfo = msgObj.getAsJsonObject();
                    JsonElement type = msgInfo.get("type");
                    // For example,
                    // {"message":{"type":"system:activity-notify","meta":{"action":"UPDATE"}}}
                    // passes this check and the one below, while the same message with action
                    // "DELETE" is dropped.
                    if (type != null && type.getAsJsonPrimitive().isString() && "system:activity-notify".equals(type.getAsString())) {
                        JsonElement meta = msgInfo.get("meta");
                        if (meta != null && meta instanceof JsonObject) {
                            JsonElement rawTokens = meta.getAsJsonObject().get("action");
                            if (rawTokens != null && rawTokens.getAsJsonPrimitive().isString() && "UPDATE".equals(rawTokens.getAsString())) {
                                // MainTabs.fragments is shared static state read on the callback's
                                // thread; when it is null or empty, the notification is dropped.
                                List<Fragment> fragments = MainTabs.fragments;
                                if (fragments != null && fragments.size() > 0) {
                                    for (Fragment fragment : fragments) {
                                        if (fragment instanceof ActionFragment) {
                                            ActionFragment af = (ActionFragment) fragment;
                                            if (af.handler != null) {
                                                // While an init is already running, the fragment is
                                                // only flagged through waitLoadNewData and no second
                                                // InitRunnable is posted. Otherwise the reload is
                                                // posted to the fragment's handler, so it runs on
                                                // that handler's thread.
                                                if (af.initRunning) {
                                                    af.waitLoadNewData = true;
                                                } else {
                                                    af.handler.post(new InitRunnable(af));
                                                }
                                            }
                                            // The loop stops at the first ActionFragment even when
                                            // its handler is null, so at most one fragment is
                                            // notified per message.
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
