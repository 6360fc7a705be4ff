package mobi.quarador.music.standard;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import mobi.quarador.music.standard.util.YouTubeViewActivity;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

final class MainActivity$14 implements Runnable {
    final MainActivity activity;
    final ViewPager pager;
    final String videoId;

    MainActivity$14(MainActivity mainActivity, ViewPager viewPager, String videoId) {
        this.activity = mainActivity;
        this.pager = viewPager;
        this.videoId = videoId;
    }

    @Override
    public final void run() {
        // Does nothing when the web fragment page is absent (position -1).
        if (MainActivity.positionWebFragment != -1) {
            this.pager.setCurrentItem(MainActivity.positionWebFragment);
            Intent intent = new Intent(this.activity, YouTubeViewActivity.class);
            intent.putExtra("videoId", this.videoId);
            this.activity.startActivity(intent);
            AmplitudeUtils.writeDeepLink("open_video&youtubeid", this.videoId);
            AmplitudeUtils.resetDeepLinkAndFeedEvents();
        }
    }
}
