package mobi.quarador.music.standard;

import android.view.View;

/**
 * A long press starts video recording and a progress ticker, only in camera mode while nothing
 * else is running.
 */
final class FanFeedCameraFragment$2 implements View.OnLongClickListener {
    final FanFeedCameraFragment fragment;

    FanFeedCameraFragment$2(FanFeedCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View v) {
        String logTag = fragment.tag;
        if (fragment.currentMode == ImageSourceOption.camera && !fragment.capturing && !fragment.recording) {
            fragment.recording = true;
            String startTag = fragment.tag;
            fragment.camera.c.d();
            fragment.customProgress.setmTotalProgress(fragment.maxProgress);
            fragment.recordThread = new Thread(new FanFeedCameraFragment$2$1(this));
            fragment.recordThread.start();
        }
        // Returning true consumes the long press so no tap is also delivered.
        return true;
    }
}
