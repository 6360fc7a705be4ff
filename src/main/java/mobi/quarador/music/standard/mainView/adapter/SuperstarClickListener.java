/*
 * Tapping a reply's avatar toggles that row's superstar options. Open options are closed and
 * openedPosition is cleared. Otherwise, for non-artist users only, a user with superstars gets the
 * options opened and the row recorded, while the viewer's own row with none sends one free
 * superstar request through addSuperStar2. Other taps do nothing.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;
import android.widget.Toast;

import io.swagger.client.fanfeed.model.FanFeedUser;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.util.FanFeedBoostManager;

final class SuperstarClickListener implements View.OnClickListener {
        final FanFeedUser user;
        final SuperStarBean item;
        final long userId;
        final FanFeedCommentAdapter2 outer;
        final View optionLayout;
        final View commentLayout;
        final int position;

    SuperstarClickListener(FanFeedCommentAdapter2 fanFeedCommentAdapter2, View optionLayout, View commentLayout,
            FanFeedUser user, int position, SuperStarBean item, long userId) {
        outer = fanFeedCommentAdapter2;
        this.optionLayout = optionLayout;
        this.commentLayout = commentLayout;
        this.user = user;
        this.position = position;
        this.item = item;
        this.userId = userId;
    }

        @Override
        public final void onClick(final View view) {
            // The visibility of the option layout is the toggle state.
            if (optionLayout.getVisibility() == View.VISIBLE) {
                outer.openedPosition = -1;
                FanFeedBoostManager.getInstance();
                FanFeedBoostManager.resetFanViews(optionLayout, commentLayout);
            } else if (!user.getIsArtist()) {
                // Checks the count on the user captured at bind time; item may come from the
                // application cache with a different starCount.
                if (user.getSuperstarCount() > 0) {
                    outer.openedPosition = this.position;
                    outer.showSuperstarOptions(optionLayout, commentLayout, item);
                } else if (userId == SysApplication.userId) {
                    FanFeedCommentAdapter2 fanFeedCommentAdapter2 = outer;
                    View optionLayout = this.optionLayout;
                    View commentLayout = this.commentLayout;
                    SuperStarBean item = this.item;
                    int position = this.position;

                    if (fanFeedCommentAdapter2.showApiErrors) {
                        Toast.makeText(fanFeedCommentAdapter2.activity,
                                "Call API boost first free superstar", 0).show();
                    }
                    // boosting blocks repeat taps from sending duplicate requests until
                    // BoostCallback clears it in any of its outcome methods.
                    if (!fanFeedCommentAdapter2.boosting) {
                        fanFeedCommentAdapter2.boosting = true;
                        FanFeedBoostManager.getInstance().addSuperStar2(item, 1, new BoostCallback(fanFeedCommentAdapter2, item, position, optionLayout, commentLayout));
                    }
                }
            }

        }
    }
