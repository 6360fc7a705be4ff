/*
 * Applies the result of a like sent by LikeClickListener. On progress it adds the hearts to the
 * superstar bean and copies the new totals onto the matching post in NotzzFragment's static list.
 * It then redraws this adapter and the fragment's adapter, flags the activity, writes analytics
 * values and clears liking. On failure it only clears liking.
 */
package mobi.quarador.music.standard.mainView.adapter;

import java.util.Iterator;
import java.util.List;

import mobi.quarador.music.c.callback.ProgressCallback;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

final class LikeCallback implements ProgressCallback {
    final CommentReplyAdapter adapter;
    final SuperStarBean superStar;

    LikeCallback(CommentReplyAdapter adapter, SuperStarBean superStar) {
        this.adapter = adapter;
        this.superStar = superStar;
    }

    @Override
    public final void onProgress(int hearts, int totalHearts) {
        int myStarCount;
        SuperStarBean superStarBean = superStar;
        // The new total is reused below for the post's myStarCount and the star-list entry.
        // Example: starCount 3 plus 1 heart gives 4.
        myStarCount = superStarBean.starCount + hearts;
        superStarBean.starCount = myStarCount;
        List<NotzzBean> notzzBeans = NotzzFragment.notzzBeans;
        if (notzzBeans != null) {
            Iterator<NotzzBean> it = notzzBeans.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                NotzzBean notzzBean = it.next();
                // Posts are matched by notzzId, and the outer loop stops at the first match.
                if (notzzBean.notzzId == superStar.notzzId) {
                    notzzBean.setLikeCount(notzzBean.likeCount + hearts);
                    long userId = superStar.userId;
                    // myStarCount is updated only when the superstar is the current user.
                    if (userId == SysApplication.userId) {
                        notzzBean.myStarCount = myStarCount;
                    }
                    List<SuperStarBean> stars = notzzBean.superStarList;
                    if (stars != null) {
                        Iterator<SuperStarBean> it2 = stars.iterator();
                        while (true) {
                            if (!it2.hasNext()) {
                                // A null iterator marks "no entry for this user". The code below
                                // then adds this superStar to the list and re-sorts it.
                                it2 = null;
                                break;
                            }
                            SuperStarBean next = it2.next();
                            if (next.userId == userId) {
                                String str2 = CommentReplyAdapter.TAG;
                                next.starCount = myStarCount;
                                // The list is re-sorted after the count changes.
                                notzzBean.sortSuperStarList();
                                break;
                            }
                        }
                        if (it2 == null) {
                            String str3 = CommentReplyAdapter.TAG;
                            stars.add(superStar);
                            notzzBean.sortSuperStarList();
                        }
                    }
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
        adapter.activity.boostChanged = true;
        if (NotzzFragment.notzzAdapter != null) {
            NotzzFragment.notzzAdapter.notifyDataSetChanged();
        }
        // Records a success status and a zero heart total before resetSuperStarEvents.
        AmplitudeUtils.writeData("sso_Status", "Success");
        AmplitudeUtils.writeData("sso_Total_of_heart", "0");
        AmplitudeUtils.resetSuperStarEvents();
        // Clearing liking last lets the next tap send a new like.
        adapter.liking = false;
    }

    @Override
    public final void onFailure() {
        // liking is cleared on a failure too, so the next tap sends a new request.
        adapter.liking = false;
    }
}
