package mobi.quarador.music.standard;

/**
 * Enlarges the touch areas of the control buttons; the flash area is kept so it can be removed
 * when the front camera is used.
 */
final class FanFeedCameraFragment$5 implements Runnable {
    final FanFeedCameraFragment fragment;

    FanFeedCameraFragment$5(FanFeedCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.flashTouchDelegate = fragment.touchAreaHelper.addExpandedArea(fragment.btnFlash, 100);
        fragment.touchAreaHelper.addExpandedArea(fragment.rlGallery, 50);
        fragment.touchAreaHelper.addExpandedArea(fragment.btnCameraSwitch, 100);
        fragment.touchAreaHelper.addExpandedArea(fragment.rlCamera, 100);
        fragment.rlControl.setTouchDelegate(fragment.touchAreaHelper);
    }
}
