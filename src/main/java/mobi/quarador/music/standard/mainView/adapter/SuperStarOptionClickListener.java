/*
 * Opens or closes the superstar options panel of a reply with stars when its portrait is tapped,
 * after tracking the tap as boosted. A visible panel is closed and expandedPosition goes back to
 * -1. Otherwise the position is recorded and the panel opens through showSuperstarOptions, which
 * also scrolls to the row.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.talmetec.model.BoostType;
import com.talmetec.model.EventParams;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.CommentReplyBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.util.BoostManager;

final class SuperStarOptionClickListener implements View.OnClickListener {
    final CommentReplyAdapter adapter;
    final CommentReplyBean comment;
    final LinearLayout layout;
    final View view;
    /**
     * The adapter position captured at bind time, used both as the expanded marker and as the
     * scroll target.
     */
    final int position;
    final SuperStarBean superStar;

    SuperStarOptionClickListener(final CommentReplyAdapter adapter, CommentReplyBean comment,
            LinearLayout layout, View view, int position, SuperStarBean superStar) {
        this.adapter = adapter;
        this.comment = comment;
        this.layout = layout;
        this.view = view;
        this.position = position;
        this.superStar = superStar;
    }

    @Override
    public final void onClick(View v) {
        SysApplication.getInstance().trackingCenter.trackEventWithProps("ReplyPortraitTap",
                new EventParams().setPostCommentType(comment.lastUpdate, comment.commentId, BoostType.boosted));
        LinearLayout superStarOptionLayout = layout;
        // The decision uses the panel's current visibility, not expandedPosition.
        if (superStarOptionLayout.getVisibility() == View.VISIBLE) {
            adapter.expandedPosition = -1;
            BoostManager.getInstance().resetLayout(superStarOptionLayout, view);
            return;
        }
        // expandedPosition is set before the panel opens, so a later rebind of this row keeps it
        // open.
        adapter.expandedPosition = position;
        adapter.showSuperstarOptions(superStarOptionLayout, view, superStar, position);
    }
}
