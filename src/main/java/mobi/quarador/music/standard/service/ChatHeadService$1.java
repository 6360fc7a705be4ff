package mobi.quarador.music.standard.service;

import android.text.TextUtils;
import android.util.Log;

import com.amplitude.api.Amplitude;

import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

/**
 * The periodic foreground check. It attaches the chat head when the current app qualifies and
 * hides it otherwise, then queues itself again.
 */
final class ChatHeadService$1 implements Runnable {
    final ChatHeadService service;

    ChatHeadService$1(ChatHeadService chatHeadService) {
        this.service = chatHeadService;
    }

    @Override
    public final void run() {
        try {
            // showIcon runs before iconAttached is set, so an exception from addView leaves the
            // flag false and the next run tries again.
            if (this.service.updateForegroundState()) {
                new StringBuilder("mIsIconAttached==").append(this.service.iconAttached);
                if (!this.service.iconAttached) {
                    this.service.showIcon();
                    this.service.iconRemoved = false;
                    this.service.iconAttached = true;
                }
            } else {
                // An empty package means nothing was detected, so the session is closed without
                // analytics.
                if (TextUtils.isEmpty(this.service.currentPackage)) {
                    this.service.appInForeground = false;
                } else {
                    // The user switched away from the chat app that was reported as in use.
                    if (!this.service.lastReportedPackage.equals(this.service.currentPackage)) {
                        this.service.lastReportedPackage = this.service.currentPackage;
                        if (this.service.appInForeground) {
                            // Logs the foreground and background events as a pair once the session
                            // for a chat app ends.
                            Amplitude.getInstance().logEvent("AppInForeground", null);
                            AmplitudeUtils.resetWidgetAndFeedEvents();
                            Amplitude.getInstance().logEvent("AppInBackground", null);
                            this.service.appInForeground = false;
                        }
                    }
                    // Leaving for a package outside the listed chat apps always ends the session.
                    if (!this.service.currentPackage.equals(ChatShareTarget.FACEBOOK.packageName) && !this.service.currentPackage.equals(ChatShareTarget.LINE.packageName) && !this.service.currentPackage.equals(ChatShareTarget.KAKA.packageName) && !this.service.currentPackage.equals(ChatShareTarget.SKYPE.packageName) && !this.service.currentPackage.equals(ChatShareTarget.VIBER.packageName) && !this.service.currentPackage.equals(ChatShareTarget.WECHAT.packageName) && !this.service.currentPackage.equals(ChatShareTarget.WHATSAPP.packageName)) {
                        this.service.appInForeground = false;
                    }
                }
                this.service.hideIcon();
            }
            // The next check is queued 24 h (86400000 ms) ahead. More frequent checks rely on
            // scheduleIconCheck, which posts with a 1 s delay on start and on screen-on.
            this.service.handler.postDelayed(this.service.iconCheckTask, 86400000L);
        } catch (Exception e) {
            Log.e("ChatHeadService", "handleIconVisibility - Exception: " + e);
            this.service.handler.postDelayed(this.service.iconCheckTask, 86400000L);
        }
    }
}
