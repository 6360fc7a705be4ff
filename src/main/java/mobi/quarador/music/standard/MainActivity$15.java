package mobi.quarador.music.standard;

import android.os.AsyncTask;
import android.text.TextUtils;

import quarador.android.a090manika.R;

import mobi.quarador.music.download.DynamoDbManager;
import mobi.quarador.music.standard.domain.CommentBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

/**
 * Loads a comment by notzz id and comment id, then opens its reply page from a deep link.
 */
final class MainActivity$15 extends AsyncTask {
    long notzzId;
    final MainActivity activity;
    final long commentId;
    final boolean mentionEnabled;
    final String mentionName;
    final long mentionUserId;

    @Override
    protected final void onPostExecute(Object obj) {
        CommentBean commentBean = (CommentBean) obj;
        super.onPostExecute(commentBean);
        // A null result means the comment could not be found, and the user gets a toast instead.
        if (commentBean == null) {
            ToastHelper.makeToast(MainActivity.appContext, this.activity.getString(R.string.post_not_exist), 0).show();
        } else if (this.mentionUserId > 0 && !TextUtils.isEmpty(this.mentionName)) {
            ScreenType screentype = ScreenType.DEEP_LINK;
            long userId = this.mentionUserId;
            NotzzFragment.openReplyPage(this.activity, commentBean, true, screentype, userId, this.mentionName);
        } else if (this.mentionUserId <= 0 || !this.mentionEnabled) {
            NotzzFragment.openReplyPage(this.activity, commentBean, false, ScreenType.DEEP_LINK, 0, null);
        } else {
            // Reached when mentions are enabled with a positive user id, with a null name.
            NotzzFragment.openReplyPage(this.activity, commentBean, true, ScreenType.DEEP_LINK, this.mentionUserId, this.mentionName);
        }
    }

    MainActivity$15(
    		MainActivity mainActivity, long commentId, long mentionUserId, boolean mentionEnabled) {
        super();
        this.activity = mainActivity;
        this.commentId = commentId;
        this.mentionUserId = mentionUserId;
        this.mentionName = null;
        this.mentionEnabled = mentionEnabled;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        // The execute arguments must be two Longs: index 0 is the notzz id and index 1 is the
        // comment id.
        Long[] notzzId = (Long[]) objArr;
        String TAG5 = MainActivity.TAG5;
        // This is built before notzzId is assigned, so it shows the previous value, 0 on first
        // run.
        new StringBuilder("notzzId = ").append(this.notzzId).append(", commentId = ").append(this.commentId).append(", mentionUserId = ").append(this.mentionUserId).append(", mentionName = ").append(this.mentionName);
        this.notzzId = notzzId[0].longValue();
        return DynamoDbManager.instance.queryCommentById2(this.notzzId, notzzId[1].longValue());
    }
}
