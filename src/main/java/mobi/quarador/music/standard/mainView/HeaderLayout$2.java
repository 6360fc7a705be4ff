package mobi.quarador.music.standard.mainView;

import android.view.View;

public final class HeaderLayout$2 implements View.OnClickListener {
    final HeaderLayout owner;

    public HeaderLayout$2(HeaderLayout layout) {
        this.owner = layout;
    }

    @Override
    public final void onClick(View view) {
        // Taps before a callback is set are ignored.
        if (this.owner.heartListener != null) {
            this.owner.heartListener.onPageRefresh();
        }

    }
}
