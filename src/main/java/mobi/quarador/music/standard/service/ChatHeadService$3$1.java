package mobi.quarador.music.standard.service;

import android.view.View;
import android.view.WindowManager;

/**
 * Runs 600 ms after ACTION_DOWN unless the finger lifts first. It arms drop-to-remove for the rest
 * of the drag.
 */
final class ChatHeadService$3$1 implements Runnable {
    final ChatHeadService$3 listener;

    ChatHeadService$3$1(ChatHeadService$3 chatHeadService$3) {
        this.listener = chatHeadService$3;
    }

    // Long press: show the remove target centered at the bottom of the screen.
    @Override
    public final void run() {
        this.listener.longPressReady = true;
        ChatHeadService chatHeadService = this.listener.service;
        chatHeadService.removeView.setVisibility(View.VISIBLE);
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) chatHeadService.removeView.getLayoutParams();
        // Horizontally centered: for example, with a 1080 px screen and a 200 px view, x = 440.
        int removeX = (chatHeadService.screenSize.x - chatHeadService.removeView.getWidth()) / 2;
        // The top edge sits the view height plus the 25 dp margin above the bottom. For example,
        // 1920 − (200 + 69) = 1651.
        int removeY = chatHeadService.screenSize.y - (chatHeadService.removeView.getHeight() + chatHeadService.getIconOffsetPx());
        layoutParams.x = removeX;
        layoutParams.y = removeY;
        if (!chatHeadService.iconRemoved) {
            chatHeadService.windowManager.updateViewLayout(chatHeadService.removeView, layoutParams);
        }
    }
}
