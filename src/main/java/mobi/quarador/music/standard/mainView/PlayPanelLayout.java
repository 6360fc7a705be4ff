/*
 * Builds the playback control bar: play/pause, next, previous, sync and playlist buttons. The
 * transport buttons log analytics and then send an action `Intent` to `MusicService` through
 * `startService`. The static `performAction` lets other screens trigger play/pause
 * programmatically. It shares two static fields, `page` and `actionHandled`, with the play
 * button's click handler, so the tap is logged only once per page. The sync button opens a dialog,
 * and the playlist button forwards to a callback set from outside.
 */
package mobi.quarador.music.standard.mainView;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.amplitude.api.Amplitude;

import quarador.android.a090manika.R;

import mobi.quarador.music.aggregate.listview.PlaylistAdapter;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.MusicService;
import mobi.quarador.music.standard.util.ActionNames;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayPanelLayout extends LinearLayout {

    /**
     * These buttons are static and reassigned on each inflation, so `performAction` clicks the
     * play button of the panel inflated last.
     */
    public static ImageButton playButton;
    public static ImageButton forwardButton;
    public static ImageButton previousButton;
    OnPageLoadListener playlistListener;

    public PlayPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        playButton = (ImageButton) findViewById(R.id.btnPlay);
        playButton.setOnClickListener(new PlayButtonClickListener(this));
        forwardButton = (ImageButton) findViewById(R.id.btnForward);
        forwardButton.setOnClickListener(new ForwardButtonClickListener(this));
        previousButton = (ImageButton) findViewById(R.id.btnPrevious);
        previousButton.setOnClickListener(new PreviousButtonClickListener(this));
        findViewById(R.id.btnSync).setOnClickListener(new SyncButtonClickListener(this));
        findViewById(R.id.btnPlaylist).setOnClickListener(new PlaylistButtonClickListener(this));
    }

    public void setBtnPlaylistClickListener(OnPageLoadListener listener) { playlistListener = listener; }

    /**
     * `page` is the page that the next tap is credited to. `performAction` resets it to `MainPage`
     * before it clicks, so click handlers reached through it always see `MainPage`.
     */
    static PageType page = PageType.MainPage;

    /**
     * Logs the play/pause tap for the given page, then clicks the play button.
     * @param ty page the tap came from
     */
    public static void performAction(PageType ty) {
        // Example: `performAction(NotzzPage)` while playing logs "NotzzPause" and a
        // `FeedPlayerWidgetTap` event with `onstate` "pause". It then sets `actionHandled`, resets
        // `page` and clicks play, and the click handler skips its own logging.
        page = ty;
        switch (page) {
            case MainPage:
                AmplitudeUtils.calcData(SysApplication.getInstance().isPlaying ? "Pause" : "Play");
                actionHandled = true;
                break;
            case NotzzPage:
                // The feed widget logs two things for each tap: a `calcData` label and an
                // Amplitude event whose `onstate` is the state being entered.
                if (SysApplication.getInstance().isPlaying) {
                    AmplitudeUtils.calcData("NotzzPause");
                    try { Amplitude.getInstance().logEvent("FeedPlayerWidgetTap",  new JSONObject().put("onstate", "pause"));
                    } catch(JSONException e) { new StringBuilder("FeedPlayerWidgetTap pause e = ").append(e); }
                } else {
                    AmplitudeUtils.calcData("NotzzPlay");
                    try { Amplitude.getInstance().logEvent("FeedPlayerWidgetTap", new JSONObject().put("onstate", "play"));
                    } catch(JSONException e) { new StringBuilder("FeedPlayerWidgetTap play e = ").append(e); }
                }
                actionHandled = true;
                break;
            // Any other page logs nothing here and leaves `actionHandled` as it was, so the click
            // handler below decides whether to log the tap as a `MainPage` tap.
            default: break;
        }
        page = PageType.MainPage;
        // `performClick` runs `PlayButtonClickListener` at once on this thread. With no inflated
        // panel, nothing is clicked and no service request is sent.
        if (playButton != null)
            playButton.performClick();
    }

    // Set when performAction has already logged the tap, so the click handler skips logging.
    static boolean actionHandled = false;

    public static final class PlayButtonClickListener implements View.OnClickListener {
        final PlayPanelLayout owner;

        public PlayButtonClickListener(PlayPanelLayout layout) {
            this.owner = layout;
        }

        @Override
        public final void onClick(View view) {
            // When the user taps the play button directly, `actionHandled` is false and `page` is
            // `MainPage`, so the tap logs "Play" or "Pause" plus a `PlayerControlPlaybackTap`
            // event.
            if (!PlayPanelLayout.actionHandled) {
                switch(PlayPanelLayout.page) {
                    case MainPage:
                        if (SysApplication.getInstance().isPlaying) {
                            AmplitudeUtils.calcData("Pause");
                            try {
                                Amplitude.getInstance().logEvent("PlayerControlPlaybackTap", (new JSONObject()).put("onstate", "pause"));
                            } catch (JSONException e) {
                                new StringBuilder("PlayerControlPlaybackTap pause e = ").append(e);
                            }
                        } else {
                            AmplitudeUtils.calcData("Play");
                            try {
                                Amplitude.getInstance().logEvent("PlayerControlPlaybackTap", (new JSONObject()).put("onstate", "play"));
                            } catch (JSONException e) {
                                new StringBuilder("PlayerControlPlaybackTap play e = ").append(e);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            // The flag is cleared on every tap, so only the single click issued by `performAction`
            // skips logging.
            PlayPanelLayout.actionHandled = false;
            // Every tap, logged or not, ends by sending `CHANGE_PLAY` to `MusicService`.
            Intent intent = new Intent(this.owner.getContext(), MusicService.class);
            intent.setAction(ActionNames.CHANGE_PLAY);
            this.owner.getContext().startService(intent);
        }
    }

    public static final class ForwardButtonClickListener implements View.OnClickListener {
        final PlayPanelLayout owner;

        public ForwardButtonClickListener(PlayPanelLayout layout) {
            this.owner = layout;
        }

        @Override
        public final void onClick(View view) {
            // `MainPage` falls through into `default`, so every page sends `CHANGE_NEXT`, but only
            // `MainPage` also logs "Forward"; `page` is then reset to `MainPage`.
            switch(PlayPanelLayout.page) {
                case MainPage:
                    AmplitudeUtils.calcData("Forward");
                default:
                    PlayPanelLayout.page = PageType.MainPage;
                    Intent intent = new Intent(this.owner.getContext(), MusicService.class);
                    intent.setAction(ActionNames.CHANGE_NEXT);
                    this.owner.getContext().startService(intent);
            }
        }
    }

    public static final class PreviousButtonClickListener implements View.OnClickListener {
        final PlayPanelLayout owner;

        public PreviousButtonClickListener(PlayPanelLayout layout) {
            this.owner = layout;
        }

        @Override
        public final void onClick(View view) {
            // This works the same way as forward: "Previous" is logged only for `MainPage`, and
            // `CHANGE_PREVIOUS` is always sent.
            switch(PlayPanelLayout.page) {
                case MainPage:
                    AmplitudeUtils.calcData("Previous");
                default:
                    PlayPanelLayout.page = PageType.MainPage;
                    Intent intent = new Intent(this.owner.getContext(), MusicService.class);
                    intent.setAction(ActionNames.CHANGE_PREVIOUS);
                    this.owner.getContext().startService(intent);
            }
        }
    }

    public static final class SyncButtonClickListener implements View.OnClickListener {
        final PlayPanelLayout owner;

        public SyncButtonClickListener(PlayPanelLayout layout) {
            this.owner = layout;
        }

        @Override
        public final void onClick(View view) {
            PlaylistAdapter.showSyncDialog(this.owner.getContext());
        }
    }

    public static final class PlaylistButtonClickListener implements View.OnClickListener {
        final PlayPanelLayout owner;

        public PlaylistButtonClickListener(PlayPanelLayout layout) {
            this.owner = layout;
        }

        @Override
        public final void onClick(View view) {
            if (this.owner.playlistListener != null) {
                this.owner.playlistListener.onPageLoad();
            }

        }
    }
}
