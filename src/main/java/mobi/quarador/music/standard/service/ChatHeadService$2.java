package mobi.quarador.music.standard.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import mobi.quarador.music.standard.util.ActionNames;

/**
 * Pauses polling on screen off, resumes it on screen on, and stops the service when another
 * package announces its own instance.
 */
final class ChatHeadService$2 extends BroadcastReceiver {
    final ChatHeadService service;

    ChatHeadService$2(ChatHeadService chatHeadService) {
        this.service = chatHeadService;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            if (action.equals(ActionNames.SCREEN_OFF)) {
                this.service.cancelIconCheck();
            } else if (action.equals(ActionNames.SCREEN_ON)) {
                this.service.scheduleIconCheck();
            } else if (action.equals(ActionNames.STOP_STICKER_SERVICE)) {
                // Instances of this app ignore their own broadcast. The broadcast must carry a
                // "packageName" extra, because getStringExtra is dereferenced without a null
                // check.
                if (!intent.getStringExtra("packageName").equals(this.service.getPackageName())) {
                    this.service.stopSelf();
                }
            }
        }
    }
}
