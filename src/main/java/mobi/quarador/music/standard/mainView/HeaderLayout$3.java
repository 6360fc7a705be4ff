package mobi.quarador.music.standard.mainView;

import android.view.View;

public final class HeaderLayout$3 implements View.OnClickListener {
    final HeaderLayout owner;

    public HeaderLayout$3(HeaderLayout layout) {
        this.owner = layout;
    }

    @Override
    public final void onClick(View view) {
        // Taps before a callback is set are ignored.
        if (this.owner.emojiListener != null) {
            this.owner.emojiListener.onPageLoad();
        }

    }
}
