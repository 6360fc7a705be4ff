package mobi.quarador.music.standard.mainView.adapter;

import java.util.List;

import mobi.quarador.music.c.callback.ProgressCallback;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

/**
 * Applies the outcome of adding stars to the topic, updating counts and the top-fan list.
 */
final class CommentAdapter$3 implements ProgressCallback
{
    final CommentAdapter adapter;
    final SuperStarBean superStar;

    CommentAdapter$3(CommentAdapter paramCommentAdapter, SuperStarBean paramSuperStarBean)
    {
        adapter = paramCommentAdapter;
        superStar = paramSuperStarBean;
    }

    @Override
    public final void onProgress(int paramInt1, int paramInt2)
    {
        // The first argument is the number of stars added; it goes to both the user's and the
        // topic's totals.
        int myStars = this.adapter.topic.myStarCount + paramInt1;
        int totalStars = this.adapter.topic.likeCount + paramInt1;
        this.adapter.topic.myStarCount = myStars;
        this.adapter.topic.setLikeCount(totalStars);
        this.superStar.starCount = myStars;
        this.adapter.activity.setStarCount(myStars);
        this.adapter.notifyDataSetChanged();
        List<SuperStarBean> superStarList = this.adapter.topic.superStarList;
        new StringBuilder("superStarList:").append(superStarList);
        // Only the first three entries, the top fans, are searched for the current user.
        int count = superStarList.size();
        if (count > 3)
            count = 3;
        boolean found = false;
        for (int index = 0; index < count; index++)
        {
            SuperStarBean localSuperStarBean = superStarList.get(index);
            if (localSuperStarBean.userId == SysApplication.userId)
            {
                localSuperStarBean.starCount = myStars;
                this.adapter.topic.sortSuperStarList();
                found = true;
                break;
            }
        }
        // the current user joins the top three when not already listed there
        if (!found && (count < 3 || myStars > superStarList.get(2).starCount))
        {
            superStarList.add(this.superStar);
            this.adapter.topic.sortSuperStarList();
        }
        if (NotzzFragment.notzzAdapter != null)
            NotzzFragment.notzzAdapter.notifyDataSetChanged();
        AmplitudeUtils.writeData("sso_Status", "Success");
        AmplitudeUtils.writeData("sso_Total_of_heart", "0");
        AmplitudeUtils.resetSuperStarEvents();
        // Clearing the flag lets the next tap send another request.
        this.adapter.loading = false;
    }

    @Override
    public final void onFailure()
    {
        // The flag is also cleared on a failure, so the next tap can send a request again.
        this.adapter.loading = false;
    }
}
