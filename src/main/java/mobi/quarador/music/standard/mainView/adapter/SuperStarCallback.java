/*
 * Receives heart changes from the options panel opened by showSuperstarOptions and applies them
 * the way LikeCallback does. It adds the hearts to the superstar bean, updates the matching post
 * in NotzzFragment's static list, redraws both adapters and flags the activity. It then reloads
 * the hearts counter view with ServerClient.loadHearts.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.widget.TextView;

import quarador.android.a090manika.R;

import java.util.Iterator;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.util.BoostListener;
import mobi.quarador.music.standard.util.ServerClient;

final class SuperStarCallback implements BoostListener {
    final CommentReplyAdapter adapter;
    final SuperStarBean superStar;

    SuperStarCallback(CommentReplyAdapter adapter, SuperStarBean superStar) {
        this.adapter = adapter;
        this.superStar = superStar;
    }

    @Override
    public final void onHeartsChanged(int newHearts) {
        SuperStarBean temp;
        String str = CommentReplyAdapter.TAG;
        SuperStarBean superStarBean = superStar;
        // Example: starCount 5 plus 2 new hearts gives 7, which is stored on the bean, the post
        // and the star entry.
        int myStarCount = superStarBean.starCount + newHearts;
        superStarBean.starCount = myStarCount;
        List<NotzzBean> notzzBeans = NotzzFragment.notzzBeans;
        if (notzzBeans != null) {
            Iterator<NotzzBean> it = notzzBeans.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                NotzzBean notzzBean = it.next();
                if (notzzBean.notzzId == superStar.notzzId) {
                    // The post's likeCount grows by the same number of hearts.
                    notzzBean.setLikeCount(notzzBean.likeCount + newHearts);
                    long userId = superStar.userId;
                    if (userId == SysApplication.userId) {
                        notzzBean.myStarCount = myStarCount;
                    }
                    List<SuperStarBean> stars = notzzBean.superStarList;
                    if (stars != null) {
                        // The search leaves temp null when the user has no entry. Unlike
                        // LikeCallback, a missing entry is not added; only an existing one is
                        // updated.
                        Iterator<SuperStarBean> it2 = stars.iterator();
                        while (true) {
                            if (!it2.hasNext()) {
                                temp = null;
                                break;
                            }
                            temp = it2.next();
                            if (temp.userId == userId) {
                                break;
                            }
                        }
                        if (temp != null) {
                            temp.starCount = myStarCount;
                            notzzBean.sortSuperStarList();
                        }
                    }
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
        // Flags on the activity that boosts have changed.
        adapter.activity.boostChanged = true;
        if (NotzzFragment.notzzAdapter != null) {
            NotzzFragment.notzzAdapter.notifyDataSetChanged();
        }
        ((TextView) adapter.activity.findViewById(R.id.hearts_counter)).setText(ServerClient.loadHearts());
    }
}
