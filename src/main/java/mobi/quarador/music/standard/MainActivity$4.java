package mobi.quarador.music.standard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import mobi.quarador.music.aggregate.playlist.PlaylistManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.ImageFragment;
import mobi.quarador.music.standard.mainView.footer.MainTabs;
import mobi.quarador.music.standard.util.ActionNames;

final class MainActivity$4 extends BroadcastReceiver {
    final MainActivity activity;

    MainActivity$4(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String TAG5 = MainActivity.TAG5;
        new StringBuilder("onReceive==").append(intent.getAction());
        // The action is compared as a dereferenced value, so a broadcast without an action throws
        // here.
        if (intent.getAction().equals(this.activity.getPackageName() + ActionNames.CLOSE_ACTIVE_SUFFIX)) {
            String TAG52 = MainActivity.TAG5;
            this.activity.homeDrawer.appClosing = true;
            // appClosing is set before shutdown and finish so other code can tell this is an
            // intentional close.
            SysApplication.getInstance().finishAllActivities();
            this.activity.buildTrackingJson();
            this.activity.finish();
        } else if (intent.getAction().equals(this.activity.getPackageName() + ActionNames.LYRICS_CHANGE_SUFFIX)) {
            if (this.activity.pageManager != null) {
                // Lyrics are only refreshed when the image page holds an ImageFragment with its
                // lyrics view created.
                Fragment fragmentLyrics = MainTabs.getFragment(MainActivity.positionImage);
                if (fragmentLyrics != null && (fragmentLyrics instanceof ImageFragment)) {
                    ImageFragment imageFragment = (ImageFragment) fragmentLyrics;
                    if (imageFragment.lyricsView != null) {
                        String imageUri = PlaylistManager.getExistingInstance().getCurrentSongPhoto();
                        if (!TextUtils.isEmpty(imageUri)) {
                            Uri uri = Uri.parse(imageUri);
                            imageFragment.coverView.setImageURI(uri);
                        }
                        String lyrics = PlaylistManager.getExistingInstance().getCurrentServerLyric();
                        TextView lyricsView;
                        CharSequence text;
                        // Lyrics priority is current lyrics, then the fragment's "lyrics" resource
                        // id if positive, then the description, then empty text.
                        if (!TextUtils.isEmpty(lyrics)) {
                            lyricsView = imageFragment.lyricsView;
                            text = Html.fromHtml(lyrics);
                        } else {
                            // fall back to the bundled lyrics resource, then to the song description
                            int lyricsRes = imageFragment.args.getInt("lyrics", 0);
                            if (lyricsRes > 0) {
                                lyricsView = imageFragment.lyricsView;
                                text = Html.fromHtml(imageFragment.getString(lyricsRes));
                            } else {
                                String description = PlaylistManager.getExistingInstance().getCurrentLyricUrl();
                                lyricsView = imageFragment.lyricsView;
                                text = description != null ? Html.fromHtml(description) : "";
                            }
                        }
                        lyricsView.setText(text);
                        // If the view has scrolled past 78% of the header, it is snapped to the
                        // header offset; with a 500 px header, a scroll above 390 moves to 500.
                        if (imageFragment.scrollView.getScrollY() > (int) (imageFragment.headerHeight * 0.78)) {
                            imageFragment.scrollView.scrollToOffset(imageFragment.headerHeight);
                        }
                    }
                }
            }
        } else if (intent.getAction().equals(ActionNames.CLOSE_ACTIVE) && intent.hasExtra(ActionNames.CLOSE_ACTIVE)) {
            String packageName = intent.getStringExtra(ActionNames.CLOSE_ACTIVE);
            String TAG53 = MainActivity.TAG5;
            // A missing extra passes hasExtra but yields a null packageName, which throws here.
            if (!packageName.equals(this.activity.getPackageName())) {
                String TAG54 = MainActivity.TAG5;
                new StringBuilder("== CLOSE APPLICATION == trigger by others - package: ").append(this.activity.getPackageName());
                this.activity.cancelNotification();
                this.activity.homeDrawer.appClosing = true;
                this.activity.buildTrackingJson();
                this.activity.finish();
            }
        }
    }
}
