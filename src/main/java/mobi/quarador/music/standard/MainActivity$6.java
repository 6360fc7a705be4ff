package mobi.quarador.music.standard;

import android.support.design.widget.FloatingActionButton;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.application.SysApplication;

final class MainActivity$6 implements Runnable {
    boolean playing;
    final MainActivity activity;

    MainActivity$6(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        if (SysApplication.getInstance().feedReady) {
            this.activity.pageManager.updateFeedFab(this.playing, false);
        }
        FloatingActionButton fab = (FloatingActionButton) this.activity.findViewById(R.id.feed_fab);
        // The feed fab icon is left unchanged while the image is being touched.
        if (fab != null && !this.activity.imageSelected) {
            int resId;
            if (this.playing) {
                resId = R.drawable.notzz_nav_upload;
            } else if (SysApplication.getInstance().isPlaying) {
                resId = R.drawable.notzz_nav_pause;
            } else {
                resId = R.drawable.notzz_nav_play;
            }
            fab.setImageResource(resId);
        }
        this.activity.pageManager.updateLiveFab(this.playing);
        this.activity.pageManager.updateEngageFab(this.playing);
    }
}
