package mobi.quarador.music.standard.mainView;

import android.view.View;

import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

public final class HeaderLayout$4 implements View.OnClickListener {
    final HeaderLayout owner;

    public HeaderLayout$4(HeaderLayout layout) {
        this.owner = layout;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.superFanListener != null) {
            // The page view is tracked only when a callback exists, so ignored taps are never
            // logged.
            AmplitudeUtils.trackLoginPageView("FeedcornerSuperfan");
            this.owner.superFanListener.onPageScroll();
        }

    }
}
