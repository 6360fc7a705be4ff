package mobi.quarador.music.standard;

import android.os.Message;

/**
 * Ticks once per 10 ms, up to maxProgress, sending each count to the progress handler; an
 * interrupt from onPause ends it early.
 */
final class FanFeedCameraFragment$2$1 implements Runnable {
    final FanFeedCameraFragment$2 longClickListener;

    FanFeedCameraFragment$2$1(FanFeedCameraFragment$2 longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public final void run() {
        try {
            int i = 1;
            while (i <= longClickListener.fragment.maxProgress) {
                Thread.sleep(10);
                Message msg = longClickListener.fragment.progressHandler.obtainMessage();
                msg.arg1 = i;
                longClickListener.fragment.progressHandler.sendMessage(msg);
                i++;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
