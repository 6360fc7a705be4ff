/*
 * Handles the boost choice that showSuperstarOptions always passes, whatever the counts. Its four
 * methods behave as in ReplyRankCallback: progress on click, refresh and toast on onPlayClick, the
 * failure path on onPauseClick, and progress hidden on onStopClick.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.util.listener.ClickActionListener;

final class ReplyRankDefaultCallback implements ClickActionListener {
    final FanFeedCommentAdapter2 outer;
    final SuperStarBean item;
    final View optionLayout;
    final View commentLayout;

    ReplyRankDefaultCallback(final FanFeedCommentAdapter2 fanFeedCommentAdapter2, final SuperStarBean item, final View optionLayout, final View commentLayout) {
        outer = fanFeedCommentAdapter2;
        this.item = item;
        this.optionLayout = optionLayout;
        this.commentLayout = commentLayout;
    }

    @Override
    public final void onClick(final View view) {
        this.outer.activity.showProgress(true);
    }

    @Override
    public final void onPlayClick() {
        this.outer.onBoostCompleted(this.item);
        // The options are reopened on the same row after the refresh so they show updated numbers.
        this.outer.showSuperstarOptions(optionLayout, commentLayout, this.item);
    }

    @Override
    public final void onPauseClick() {
        this.outer.onBoostFailed();
    }

    @Override
    public final void onStopClick() {
        this.outer.activity.showProgress(false);
    }
}
