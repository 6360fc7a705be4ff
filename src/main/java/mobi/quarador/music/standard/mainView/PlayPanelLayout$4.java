package mobi.quarador.music.standard.mainView;

import android.view.View;

import mobi.quarador.music.aggregate.listview.PlaylistAdapter;

public final class PlayPanelLayout$4 implements View.OnClickListener {
    final PlayPanelLayout owner;

    public PlayPanelLayout$4(PlayPanelLayout layout) {
        this.owner = layout;
    }

    @Override
    public final void onClick(View view) {
        // Uses the panel's own context to host the dialog.
        PlaylistAdapter.showSyncDialog(this.owner.getContext());
    }
}
