package mobi.quarador.music.standard.mainView.adapter;

import android.widget.TextView;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.CommentBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.BoostListener;
import mobi.quarador.music.standard.util.BoostManager;
import mobi.quarador.music.standard.util.FeedUtil;
import mobi.quarador.music.standard.util.ServerClient;

/**
 * Handles heart changes for one fan, moving that fan up the ranking when needed.
 */
final class CommentAdapter$4 implements BoostListener
{
    final CommentAdapter adapter;
    final SuperStarBean superStar;
    final int position;

    CommentAdapter$4(CommentAdapter paramCommentAdapter, SuperStarBean paramSuperStarBean, int paramInt)
    {
        adapter = paramCommentAdapter;
        superStar = paramSuperStarBean;
        position = paramInt;
    }

    @Override
    public final void onHeartsChanged(int paramInt)
    {
        // The argument is the change in hearts, added to both the fan's and the topic's totals.
        int stars = this.superStar.starCount + paramInt;
        int totalStars = this.adapter.topic.likeCount + paramInt;
        this.adapter.topic.setLikeCount(totalStars);
        // Only the current user's own count and the activity counter follow this fan's total.
        if (this.superStar.userId == SysApplication.userId)
        {
            this.adapter.topic.myStarCount = stars;
            this.adapter.activity.updateStarCount(stars);
        }
        this.superStar.starCount = stars;
        int oldIndex = this.adapter.topic.superStarList.indexOf(this.superStar);
        // A fan already at index 0 or not listed (-1) is never re-sorted here.
        if (oldIndex > 0)
        {
            this.adapter.topic.sortSuperStarList();
            int newIndex = this.adapter.topic.superStarList.indexOf(this.superStar);
            if (newIndex < oldIndex)
            {
                // Shifts the selection by the number of places the fan moved; example: from 4 to 1
                // adds 3.
                if (this.position > this.adapter.comments.size())
                    this.adapter.selectedPosition = oldIndex - newIndex + this.adapter.selectedPosition;
                FeedUtil.sortSuperstars(this.adapter.superstars, true);
                // update the rank of every fan that moved
                for (int n = newIndex; n <= oldIndex; n++)
                {
                    SuperStarBean localSuperStarBean = this.adapter.topic.superStarList.get(n);
                    if (n == 0)
                        BoostManager.getInstance().setBoostItem(localSuperStarBean);
                    CommentBean localCommentBean = localSuperStarBean.lastComment;
                    if (localCommentBean != null)
                    {
                        int rank = localCommentBean.starCount = n + 1;
                        // Only placeholder comments, with id 0, get their text replaced by the
                        // rank message.
                        if (localCommentBean.commentId == 0L)
                            localCommentBean.message = String.format(this.adapter.activity.getResources().getString(R.string.top_fan_rank), Integer.valueOf(rank));
                    }
                }
                this.adapter.activity.updateSelectedPosition(this.adapter.selectedPosition);
            }
        }
        this.adapter.notifyDataSetChanged();
        if (NotzzFragment.notzzAdapter != null)
            NotzzFragment.notzzAdapter.notifyDataSetChanged();
        TextView heartsCounter = (TextView)this.adapter.activity.findViewById(R.id.hearts_counter);
        AppConfig appConfig = SysApplication.getInstance().appConfig;
        heartsCounter.setText(ServerClient.loadHearts());
    }
}
