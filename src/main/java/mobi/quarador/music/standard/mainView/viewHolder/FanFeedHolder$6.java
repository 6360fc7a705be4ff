package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;

import mobi.quarador.music.standard.util.FeedUtil;

/**
 * Share button listener: shares the text given when it was created.
 */
public final class FanFeedHolder$6 implements View.OnClickListener {
    final FanFeedHolder holder;
    final String text;

    public FanFeedHolder$6(FanFeedHolder holder, String text) {
        this.holder = holder;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        FeedUtil.shareText(holder.context, text);
    }
}
