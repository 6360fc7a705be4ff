package mobi.quarador.music.standard;

import com.flurgle.camerakit.CameraListener;

/**
 * One-shot listener set just before a photo is taken; it clears the capturing flag and saves the
 * JPEG in the background.
 */
final class FanFeedCameraFragment$1$1 extends CameraListener {
    final FanFeedCameraFragment$1 clickListener;

    FanFeedCameraFragment$1$1(FanFeedCameraFragment$1 clickListener) {
        super();
        this.clickListener = clickListener;
    }

    @Override
    public final void onPictureTaken(byte[] jpeg) {
        super.onPictureTaken(jpeg);
        clickListener.fragment.capturing = false;
        String logTag = clickListener.fragment.tag;
        new StringBuilder("onPictureTaken, jpeg = ").append(jpeg);
        new SavePhotoTask(clickListener.fragment).execute(jpeg);
    }
}
