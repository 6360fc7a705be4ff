package com.google.android.exoplayer.b.a;

import android.view.Surface;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.util.PlayerControl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ExoPlayer r1 demo's DemoPlayer under its obfuscated name (the app bundled the
 * demo classes). Fields and members are the ones the code uses: a = renderer builder, b = the
 * ExoPlayer, c = its MediaController control, e = listeners, f = renderer building state (1 idle,
 * 2 building, 3 built), g = surface, h/j = video renderer/format (unused for audio); a() reports a
 * changed state, a(long) seeks, a(boolean) sets play-when-ready, a(float) sets the volume.
 */
public class a_2 implements ExoPlayer.Listener {

    public final e a;
    public final ExoPlayer b;
    public final PlayerControl c;
    public final List<c_2> e = new CopyOnWriteArrayList<>();
    public int f = 1;
    public Surface g;
    public Object h;
    public Object j;

    private boolean lastReportedPlayWhenReady;
    private int lastReportedState = ExoPlayer.STATE_IDLE;

    public a_2(e rendererBuilder) {
        a = rendererBuilder;
        b = new ExoPlayer();
        b.addListener(this);
        c = new PlayerControl(b);
    }

    public void a(long positionMs) {
        b.seekTo(positionMs);
    }

    public void a(boolean playWhenReady) {
        b.setPlayWhenReady(playWhenReady);
    }

    public void a(float volume) {
        b.setVolume(volume);
    }

    /** Reports the state to the listeners when it differs from the one last reported. */
    public void a() {
        boolean playWhenReady = b.getPlayWhenReady();
        int state = f == 2 ? ExoPlayer.STATE_PREPARING : b.getPlaybackState();
        if (lastReportedPlayWhenReady != playWhenReady || lastReportedState != state) {
            lastReportedPlayWhenReady = playWhenReady;
            lastReportedState = state;
            for (c_2 listener : e) {
                listener.a(playWhenReady, state);
            }
        }
    }

    /** Called by the renderer builder once the stream is handed to the ExoPlayer. */
    void onRenderersBuilt() {
        // Unlike the demo player's callback, this takes no renderers and neither prepares the
        // ExoPlayer nor sets its surface; the builder has already prepared it.
        f = 3;
        a();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        a();
    }

    @Override
    public void onPlayerError(Exception error) {
        f = 1;
        for (c_2 listener : e) {
            listener.a(error);
        }
    }
}
