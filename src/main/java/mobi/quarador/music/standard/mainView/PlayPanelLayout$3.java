package mobi.quarador.music.standard.mainView;

import android.content.Intent;
import android.view.View;

import mobi.quarador.music.standard.service.MusicService;
import mobi.quarador.music.standard.util.ActionNames;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

public final class PlayPanelLayout$3 implements View.OnClickListener {
    final PlayPanelLayout owner;

    public PlayPanelLayout$3(PlayPanelLayout layout) {
        this.owner = layout;
    }

    @Override
    public final void onClick(View view) {
        // Falls through on purpose: the main page logs first, then every page resets to the main
        // page and sends the previous-track action.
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
