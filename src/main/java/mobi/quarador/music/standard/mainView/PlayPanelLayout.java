package mobi.quarador.music.standard.mainView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.amplitude.api.Amplitude;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayPanelLayout extends LinearLayout {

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
        playButton.setOnClickListener(new PlayPanelLayout$1(this));
        forwardButton = (ImageButton) findViewById(R.id.btnForward);
        forwardButton.setOnClickListener(new PlayPanelLayout$2(this));
        previousButton = (ImageButton) findViewById(R.id.btnPrevious);
        previousButton.setOnClickListener(new PlayPanelLayout$3(this));
        findViewById(R.id.btnSync).setOnClickListener(new PlayPanelLayout$4(this));
        findViewById(R.id.btnPlaylist).setOnClickListener(new PlayPanelLayout$5(this));
    }

    public void setBtnPlaylistClickListener(OnPageLoadListener listener) { playlistListener = listener; }

    static PageType page = PageType.MainPage;

    /**
     * Logs the play/pause tap for the given page, then clicks the play button.
     * @param ty page the tap came from
     */
    public static void performAction(PageType ty) {
        page = ty;
        switch (page) {
            case MainPage:
                // Checks the play state before the click toggles it, so "Pause" is logged while
                // playing.
                AmplitudeUtils.calcData(SysApplication.getInstance().isPlaying ? "Pause" : "Play");
                actionHandled = true;
                break;
            case NotzzPage:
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
            default: break;
        }
        // Resets to the main page before clicking, so later plain taps log as main-page taps.
        page = PageType.MainPage;
        // With no bound button, only the logging happens and playback does not toggle.
        if (playButton != null)
            playButton.performClick();
    }

    // Set when performAction has already logged the tap, so the click handler skips logging.
    static boolean actionHandled = false;
}
