package mobi.quarador.music.standard.mainView;

import mobi.quarador.music.standard.util.AppUtils;
import mobi.quarador.music.standard.util.OnDrawerOpenCallback;

public final class SlidingDrawLayout$1 implements OnDrawerOpenCallback {
    final SlidingDrawLayout owner;

    public SlidingDrawLayout$1(SlidingDrawLayout layout) {
        this.owner = layout;
    }

    @Override
    public final void onDrawerOpen() {
        // Logs the caller on every open, even when no listener is set.
        AppUtils.logCallerClass();
        if (this.owner.openListener != null) {
            this.owner.openListener.onPageEvent();
        }

    }
}
