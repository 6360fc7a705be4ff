/*
 * Looks up one comment off the UI thread and then opens its reply page, or shows a "post not
 * exist" toast when the lookup returns null. The first execute argument is the post id and the
 * second the comment id. onPostExecute opens the page in mention mode only when the mention user
 * id is positive, and passes the stored mention name along with it.
 */
package mobi.quarador.music.standard.util.f;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import quarador.android.a090manika.R;

import mobi.quarador.music.download.DynamoDbManager;
import mobi.quarador.music.standard.domain.CommentBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.ScreenType;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

final class OpenPostTask extends AsyncTask<Long, Void, CommentBean> {
    long notzzId;
    final long mentionUserId;
    final long commentId;
    final String mentionName;
    final Context context;
    final boolean mention;

    OpenPostTask(long commentId, long mentionUserId, Context context, boolean mention) {
        this.mentionUserId = mentionUserId;
        this.commentId = commentId;
        // This constructor always leaves mentionName null, so any mention-mode open passes a null
        // name.
        this.mentionName = null;
        this.context = context;
        this.mention = mention;
    }

    @Override protected final CommentBean doInBackground(Long... queryParas) {
        new StringBuilder("notzzId = ")
                .append(notzzId)
                .append(", commentId = ")
                .append(commentId)
                .append(", mentionUserId = ")
                .append(mentionUserId)
                .append(", mentionName = ")
                .append(mentionName);
        // notzzId is set only here, so it is still 0 when the message above is built; both
        // parameters must be present and non-null, or indexing or unboxing throws.
        notzzId = queryParas[0];
        return DynamoDbManager.instance.queryCommentById2(notzzId, queryParas[1]);
    }

    @Override protected final void onPostExecute(CommentBean commentBean) {
        super.onPostExecute(commentBean);
        // context must still be usable here, because the toast and the reply page both need it.
        if (commentBean == null) {
            ToastHelper.makeToast(context, context.getString(R.string.post_not_exist), Toast.LENGTH_SHORT).show();
        } else {
            if (mentionUserId > 0 && !TextUtils.isEmpty(mentionName)) {
                NotzzFragment.openReplyPage(context, commentBean, true, ScreenType.DEEP_LINK, mentionUserId, mentionName);
            } else if (mentionUserId > 0 && mention) {
                NotzzFragment.openReplyPage(context, commentBean, true, ScreenType.DEEP_LINK, mentionUserId, mentionName);
            } else {
                NotzzFragment.openReplyPage(context, commentBean, false, ScreenType.DEEP_LINK, 0, null);
            }
        }
    }
}
