package mobi.quarador.music.standard;

import com.flurgle.camerakit.CameraListener;

import java.io.File;

/**
 * Receives finished videos from the camera and opens the preview for them.
 */
final class FanFeedCameraFragment$4 extends CameraListener {
    final FanFeedCameraFragment fragment;

    FanFeedCameraFragment$4(FanFeedCameraFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onVideoTaken(File video) {
        super.onVideoTaken(video);
        String logTag = fragment.tag;
        new StringBuilder("video.path = ").append(video.getAbsolutePath());
        ((FanFeedUploadActivity) fragment.getActivity()).showPreview(video.getAbsolutePath(), false);
    }

    @Override
    public final void a() {
        super.a();
    }

    @Override
    public final void b() {
        super.b();
    }
}
