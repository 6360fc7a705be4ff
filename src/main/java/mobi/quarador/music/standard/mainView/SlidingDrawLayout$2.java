package mobi.quarador.music.standard.mainView;

import mobi.quarador.music.standard.util.AppUtils;
import mobi.quarador.music.standard.util.OnDrawerCloseCallback;

public final class SlidingDrawLayout$2 implements OnDrawerCloseCallback {
    final SlidingDrawLayout owner;

    public SlidingDrawLayout$2(SlidingDrawLayout layout) {
        this.owner = layout;
    }

    @Override
    public final void onDrawerClose() {
        // Logs the caller on every close, even when no listener is set.
        AppUtils.logCallerClass();
        if (this.owner.closeListener != null) {
            this.owner.closeListener.onPageChange();
        }

    }
}
