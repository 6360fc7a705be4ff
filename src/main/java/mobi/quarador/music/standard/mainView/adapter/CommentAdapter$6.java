package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.talmetec.model.BoostType;
import com.talmetec.model.EventParams;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.CommentBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.util.BoostManager;

/**
 * Toggles the super-star options for one comment row.
 */
final class CommentAdapter$6 implements View.OnClickListener
{
    final CommentAdapter adapter;
    final CommentBean comment;
    final LinearLayout layout;
    final View optionView;
    final int position;
    final SuperStarBean superStar;

    CommentAdapter$6(CommentAdapter paramCommentAdapter, CommentBean paramCommentBean, LinearLayout paramLinearLayout, View paramView, int paramInt, SuperStarBean paramSuperStarBean)
    {
        adapter = paramCommentAdapter;
        comment = paramCommentBean;
        layout = paramLinearLayout;
        optionView = paramView;
        position = paramInt;
        superStar = paramSuperStarBean;
    }

    @Override
    public final void onClick(View paramView)
    {
        SysApplication.getInstance().trackingCenter.trackEventWithProps("CommentPortraitTap", new EventParams().setPostCommentType(this.adapter.topic.notzzId, this.comment.commentId, BoostType.boosted));
        // A value of 0 means visible, so a tap on open options closes them and clears the
        // selection.
        if (this.layout.getVisibility() == 0)
        {
            this.adapter.selectedPosition = -1;
            BoostManager.getInstance();
            BoostManager.resetLayout(this.layout, this.optionView);
        }
        else
        {
            // The selection is recorded before opening so a rebind keeps the panel on this row.
            this.adapter.selectedPosition = this.position;
            this.adapter.openSuperStarOption(this.layout, this.optionView, this.superStar, this.position);
        }
    }
}
