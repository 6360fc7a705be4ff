/*
 * When this page-load callback fires, it logs a header sticker tap with the tracking center and
 * the analytics helper, then opens ArticonActivity from the owning MainActivity.
 */
package mobi.quarador.music.standard;

import android.content.Intent;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.PageLoadCallback;
import mobi.quarador.music.standard.util.amplitude.events.EmojiWidgetEvent;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

final class MainActivity$19 implements PageLoadCallback {
    /**
     * The owning activity serves as the Intent's Context and starts the next screen.
     */
    final MainActivity activity;

    MainActivity$19(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onPageLoad() {
        SysApplication.getInstance().trackingCenter.trackEvent("HeaderStickerTap");
        AmplitudeUtils.writeData("EMOJI_WIDGET", "1");
        EmojiWidgetEvent.getBoostOthers().getRecipientId();
        this.activity.startActivity(new Intent(this.activity, ArticonActivity.class));
    }
}
