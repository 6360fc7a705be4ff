/*
 * Runnable that, when run, sets the given TextView to the hearts count that the activity's
 * prefsHelper formats from its preferences, and does nothing if the view is null.
 */
package mobi.quarador.music.standard;

import android.widget.TextView;

final class HeartsCounterUpdater implements Runnable {
    private TextView textView;
    final MainActivity activity;

    public HeartsCounterUpdater(MainActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public final void run() {
        if (this.textView != null)
            textView.setText(activity.prefsHelper.formatHearts(activity.prefs));
    }
}
