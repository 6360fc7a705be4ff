package mobi.quarador.music.standard;

import mobi.quarador.music.standard.util.TwoButtonCallback;

/**
 * Confirm dialog callback: the left button only closes it, the right one opens the app's system
 * settings.
 */
final class FanFeedCameraFragment$1$2 implements TwoButtonCallback {
    final FanFeedCameraFragment$1 clickListener;

    FanFeedCameraFragment$1$2(FanFeedCameraFragment$1 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onLeft() {
    }

    @Override
    public final void onRight() {
        this.clickListener.fragment.openAppSettings();
    }
}
