/*
 * Handles the boost choice that showSuperstarOptions offers only when the stars needed for the top
 * rank are positive. onClick shows progress, onPauseClick reports failure and hides it, and
 * onStopClick hides it. onPlayClick refreshes every row and shows the completion toast.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.util.listener.ClickActionListener;

final class ReplyRankCallback implements ClickActionListener {
        final SuperStarBean item;
        final View optionLayout;
        final View commentLayout;
        final FanFeedCommentAdapter2 outer;

        ReplyRankCallback(FanFeedCommentAdapter2 fanFeedCommentAdapter2, SuperStarBean superStarBean, View optionLayout,
                View commentLayout) {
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
            // Rebinds the options on the same layouts so their counts are recomputed; because
            // these layouts match the remembered ones, nothing is reset.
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
