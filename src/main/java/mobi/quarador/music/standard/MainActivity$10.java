package mobi.quarador.music.standard;

import java.util.Map;

import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

final class MainActivity$10 implements Runnable {
    final MainActivity activity;
    final Map extras;

    MainActivity$10(MainActivity mainActivity, Map extras) {
        this.activity = mainActivity;
        this.extras = extras;
    }

    @Override
    public final void run() {
        long notzzId = -1;
        // Deep-link notzz opening only happens when the notzz page exists, that is, its position
        // is not -1.
        if (MainActivity.positionNotzz != -1) {
            if (this.extras.get("notzzid") != null) {
                // A non-numeric id string throws NumberFormatException here, which is caught so
                // notzzId stays at -1.
                try {
                    notzzId = Long.parseLong((String) this.extras.get("notzzid"));
                } catch (NumberFormatException e) {
                    notzzId = -1;
                }
            }
            // Zero, negative or absent ids leave notzzId at -1, so nothing opens and nothing is
            // logged.
            if (notzzId > 0) {
                NotzzFragment.loadNotzzSingle(MainActivity.getInstance().getApplicationContext(), notzzId);
                AmplitudeUtils.writeDeepLink("open_notzz&notzzid", String.valueOf(notzzId));
                AmplitudeUtils.resetDeepLinkAndFeedEvents();
            }
        }
    }
}
