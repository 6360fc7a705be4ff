/*
 * Handles the boost choice that showSuperstarOptions passes only when FeedUtil.getHeartsCount is
 * positive. onClick shows progress, and onPlayClick refreshes the rows, shows the toast and
 * reopens these options. onPauseClick runs onBoostFailed, and onStopClick hides progress.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.util.listener.ClickActionListener;

final class ReplyRankRetryCallback implements ClickActionListener {
    final SuperStarBean item;
    final View optionLayout;
    final View commentLayout;
    final FanFeedCommentAdapter2 outer;

    ReplyRankRetryCallback(FanFeedCommentAdapter2 fanFeedCommentAdapter2, SuperStarBean superStarBean,
            View optionLayout, View commentLayout) {
        outer = fanFeedCommentAdapter2;
        item = superStarBean;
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
            // Called after onBoostCompleted so the options on these layouts are rebuilt with the
            // new counts; notifyDataSetChanged alone only schedules rebinds.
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
