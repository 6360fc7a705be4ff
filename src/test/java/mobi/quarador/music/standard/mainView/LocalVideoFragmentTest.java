package mobi.quarador.music.standard.mainView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.footer.MainTabs;
import mobi.quarador.music.standard.util.YouTubeViewActivity;
import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
public class LocalVideoFragmentTest {

    @Test
    public void artistVideoOpensInYouTubeWhichReportsTheServiceMissing() {
        ImageLoader.getInstance().denyNetworkDownloads(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.pageManager.pager.setCurrentItem(MainActivity.positionWebFragment);
        ShadowLooper.idleMainLooper();

        // the hub opens on the artist's videos
        SocialMediaFragment hub = (SocialMediaFragment) MainTabs.getFragment(MainActivity.positionWebFragment);
        RecyclerView list = (RecyclerView) hub.getView().findViewById(R.id.list_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());

        SysApplication app = SysApplication.getInstance();
        app.isPlaying = true;
        list.getChildAt(0).findViewById(R.id.video_view).performClick();
        assertTrue(app.pausedByVideo);
        assertFalse(app.isPlaying);

        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(YouTubeViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(main.getString(R.string.youtube_link_keyword), open.getStringExtra("videoId"));

        ActivityController<YouTubeViewActivity> youtube = Robolectric.buildActivity(YouTubeViewActivity.class, open).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        // closing the video brings the music back
        youtube.pause().stop().destroy();
        assertFalse(app.pausedByVideo);
        assertTrue(app.isPlaying);
    }
}
