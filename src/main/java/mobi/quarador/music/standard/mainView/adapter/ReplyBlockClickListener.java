/*
 * Tapping a reply's block option opens a confirmation dialog with the block message and two
 * buttons labelled with the spam and abusive texts. The reply is deleted only through
 * BlockDialogCallback, once the dialog reports a button press.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import quarador.android.a090manika.R;

import io.swagger.client.fanfeed.model.FanFeedReply;

import mobi.quarador.music.standard.mainView.viewHolder.FanFeedCommentHolder;
import mobi.quarador.music.standard.util.ConfirmDialogs;

final class ReplyBlockClickListener implements View.OnClickListener {
    final FanFeedCommentHolder holder;
    final FanFeedReply reply;
    final FanFeedCommentAdapter2 outer;

    ReplyBlockClickListener(FanFeedCommentAdapter2 fanFeedCommentAdapter2,
            FanFeedCommentHolder fanFeedCommentHolder, FanFeedReply fanFeedReply) {
        outer = fanFeedCommentAdapter2;
        holder = fanFeedCommentHolder;
        reply = fanFeedReply;
    }

        @Override
        public final void onClick(final View view) {
            // The labels are looked up from the activity's resources on each tap and are also
            // handed to the callback.
            final String spamText = this.outer.activity.getString(R.string.feed_block_spam);
            final String abusiveText = this.outer.activity.getString(R.string.feed_block_abusive);
            ConfirmDialogs.showConfirm(this.outer.activity, this.outer.activity.getString(R.string.feed_block_message), spamText, abusiveText, new BlockDialogCallback(this, spamText, abusiveText));
        }

    }
