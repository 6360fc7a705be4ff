package mobi.quarador.music.standard.mainView;

import android.content.Intent;
import android.view.View;

import com.amplitude.api.Amplitude;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.MusicService;
import mobi.quarador.music.standard.util.ActionNames;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayPanelLayout$1 implements View.OnClickListener {
    final PlayPanelLayout owner;

    public PlayPanelLayout$1(PlayPanelLayout layout) {
        this.owner = layout;
    }

    @Override
    public final void onClick(View view) {
        // Skips logging when performAction already logged the tap. Only the main page is logged
        // here.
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

        // Cleared on every click so the next direct tap is logged again.
        PlayPanelLayout.actionHandled = false;
        // Playback is toggled by the service whether or not the tap was logged.
        Intent intent = new Intent(this.owner.getContext(), MusicService.class);
        intent.setAction(ActionNames.CHANGE_PLAY);
        this.owner.getContext().startService(intent);
    }
}
