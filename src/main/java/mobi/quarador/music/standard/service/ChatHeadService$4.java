package mobi.quarador.music.standard.service;

import android.view.View;

/**
 * Hides the hint overlay; it is a no-op while hintView is null.
 */
final class ChatHeadService$4 implements Runnable {
    final ChatHeadService service;

    ChatHeadService$4(ChatHeadService chatHeadService) {
        this.service = chatHeadService;
    }

    @Override
    public final void run() {
        if (this.service.hintView != null) {
            this.service.hintView.setVisibility(View.GONE);
        }
    }
}
