/*
 * Connects a NotzzCommentViewHolder to its row layout with Butter Knife. The constructor writes
 * each view found by id into the matching field of the target. unbind writes null back into every
 * one of those fields. Each binding may be unbound only once.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quarador.android.a090manika.R;

/**
 * Notzz 评论 ViewHolder 视图绑定
 */

public class NotzzCommentViewHolder_ViewBinding<T extends NotzzCommentViewHolder> implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the binding as cleared.
     */
    protected T target;

    public NotzzCommentViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredView throws if the id is absent from source. The quoted field name appears
        // in that error, so a missing view fails when the holder is created rather than later.
        target.commentLayout = Utils.findRequiredView(source, R.id.comment_layout, "field 'commentLayout'");
        // The AsType variants also check the view's class and fail with the field name on a
        // mismatch; here comment_icon must be an ImageView.
        target.iconImageView = Utils.findRequiredViewAsType(source, R.id.comment_icon, "field 'iconImageView'", ImageView.class);
        target.subIconView = Utils.findRequiredView(source, R.id.sub_icon, "field 'subIconView'");
        target.messageTextView = Utils.findRequiredViewAsType(source, R.id.comment_message, "field 'messageTextView'",
                TextView.class);
        target.articonImageView = Utils.findRequiredViewAsType(source, R.id.comment_articon, "field 'articonImageView'",
                ImageView.class);
        target.replyButton = Utils.findRequiredViewAsType(source, R.id.comment_reply, "field 'replyButton'",
                TextView.class);
        target.timeTextView = Utils.findRequiredViewAsType(source, R.id.comment_time, "field 'timeTextView'",
                TextView.class);
        target.replyMoreTextView = Utils.findRequiredViewAsType(source, R.id.comment_reply_more, "field 'replyMoreTextView'",
                TextView.class);
        target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.comment_delete_layout, "field 'deleteLayout'", LinearLayout.class);
        target.blockLayout = Utils.findRequiredViewAsType(source, R.id.comment_block_layout, "field 'blockLayout'", LinearLayout.class);
        target.rankTextView = Utils.findRequiredViewAsType(source, R.id.superstar_rank, "field 'rankTextView'",
                TextView.class);
        // Like commentLayout and subIconView, superstarLayout is bound as a plain View with no
        // type check.
        target.superstarLayout = Utils.findRequiredView(source, R.id.superstar_layout, "field 'superstarLayout'");
        target.superstarCount = Utils.findRequiredViewAsType(source, R.id.superstar_count, "field 'superstarCount'",
                TextView.class);
        target.superStarOptionLayout = Utils.findRequiredViewAsType(source, R.id.popup_window_layout, "field 'superStarOptionLayout'",
                LinearLayout.class);
        // replyLayout is also bound as a plain View. Its nested message and articon views are
        // bound separately below.
        target.replyLayout = Utils.findRequiredView(source, R.id.comment_reply_layout, "field 'replyLayout'");
        target.replyMessageTextView = Utils.findRequiredViewAsType(source, R.id.comment_reply_message, "field 'replyMessageTextView'",
                TextView.class);
        target.replyArticonImageView = Utils.findRequiredViewAsType(source, R.id.comment_reply_articon, "field 'replyArticonImageView'",
                ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Dropping every view reference lets the row's views be released even while the holder
        // object lives on.
        target.commentLayout = null;
        target.iconImageView = null;
        target.subIconView = null;
        target.messageTextView = null;
        target.articonImageView = null;
        target.replyButton = null;
        target.timeTextView = null;
        target.replyMoreTextView = null;
        target.deleteLayout = null;
        target.blockLayout = null;
        target.rankTextView = null;
        target.superstarLayout = null;
        target.superstarCount = null;
        target.superStarOptionLayout = null;
        target.replyLayout = null;
        target.replyMessageTextView = null;
        target.replyArticonImageView = null;

        // Clearing target last is what makes any later unbind throw.
        this.target = null;
    }
}
