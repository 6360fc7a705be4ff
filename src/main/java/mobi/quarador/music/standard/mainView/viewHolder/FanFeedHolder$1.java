package mobi.quarador.music.standard.mainView.viewHolder;

import android.content.Intent;
import android.view.View;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.NotzzUploadActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.FanFeedBean;

/**
 * Repost button listener: opens the upload screen with a deep link back to this post and the
 * author's id and name.
 */
public final class FanFeedHolder$1 implements View.OnClickListener {
    final FanFeedHolder holder;
    final FanFeedBean post;

    public FanFeedHolder$1(FanFeedHolder holder, FanFeedBean post) {
        this.holder = holder;
        this.post = post;
    }

    @Override
    public void onClick(View view) {
        new StringBuilder("repostButton onClick, postId: ").append(this.post.postId);
        Intent intent = new Intent(holder.context, NotzzUploadActivity.class);
        intent.putExtra("deeplink", new StringBuilder().append("esc://").append(SysApplication.shortPackageName).append("/fanfeed/").append(this.post.postId).toString());
        intent.putExtra("userId", this.post.userId);
        intent.putExtra("userName", this.post.userName);
        ((MainActivity) holder.context).startIntentAfterPermission(intent);
    }
}
