package mobi.quarador.music.standard.mainView;

import android.view.View;

public final class PlayPanelLayout$5 implements View.OnClickListener {
    final PlayPanelLayout owner;

    public PlayPanelLayout$5(PlayPanelLayout layout) {
        this.owner = layout;
    }

    @Override
    public final void onClick(View view) {
        // Taps before a playlist callback is set are ignored.
        if (this.owner.playlistListener != null) {
            this.owner.playlistListener.onPageLoad();
        }

    }
}
