/*
 * Receives the outcome of a free superstar request that SuperstarClickListener starts through
 * FanFeedBoostManager.addSuperStar2. onPlayClick pushes the bean's star count to the activity,
 * marks the row as open and shows its superstar options. onPauseClick shows a debug toast outside
 * release builds. Each of the three outcome methods clears the adapter's boosting flag, which lets
 * another request start.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;
import android.widget.Toast;

import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.util.listener.ClickActionListener;

final class BoostCallback implements ClickActionListener {
    final SuperStarBean item;
    final int rank;
    final View optionLayout;
    final View commentLayout;
    final FanFeedCommentAdapter2 outer;

    BoostCallback(FanFeedCommentAdapter2 fanFeedCommentAdapter2, SuperStarBean superStarBean,
            int rank, View optionLayout, View commentLayout) {
        outer = fanFeedCommentAdapter2;
        item = superStarBean;
        this.rank = rank;
        this.optionLayout = optionLayout;
        this.commentLayout = commentLayout;
    }

        @Override
        public final void onPlayClick() {
            this.outer.activity.updateStarCount(item.starCount);
            // rank holds the adapter position captured at bind time, so a later rebind of that row
            // reopens its options.
            this.outer.openedPosition = this.rank;
            this.outer.showSuperstarOptions(optionLayout, commentLayout, item);
            this.outer.boosting = false;
        }

        @Override
        public final void onPauseClick() {
            if (this.outer.showApiErrors) {
                Toast.makeText(this.outer.activity, "Call API fall", 0).show();
            }
            this.outer.boosting = false;
        }

        @Override
        public final void onStopClick() {
            this.outer.boosting = false;
        }

        @Override
        public final void onClick(final View view) {
        }
    }
