/*
 * Reports the scroll direction on the comment list to the app's tracking center as a CommentSwipe
 * event tagged with the current post's id.
 */
package mobi.quarador.music.standard;

import com.talmetec.model.EventParams;
import com.talmetec.model.Vote;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.listener.EndlessScrollListener;

final class CommentActivity$31 extends EndlessScrollListener {
    final CommentActivity activity;

    @Override
    public final void onScrolledUp() {
        // Scrolling up is recorded with an up vote and scrolling down with a down vote; nothing
        // else is sent.
        SysApplication.getInstance().trackingCenter.trackEventWithProps("CommentSwipe", new EventParams().setPostId(this.activity.post.notzzId).setVote(Vote.up));
    }

    @Override
    public final void onScrolledDown() {
        SysApplication.getInstance().trackingCenter.trackEventWithProps("CommentSwipe", new EventParams().setPostId(this.activity.post.notzzId).setVote(Vote.down));
    }

    CommentActivity$31(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }
}
