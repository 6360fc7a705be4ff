/*
 * Binds the views of a FanFeedCommentHolder row by id into the holder's fields, and clears them
 * again on unbind. No click listeners are attached here; FanFeedCommentHolder sets its own in its
 * constructor and bind methods. The holder's constructor calls ButterKnife.bind, and the generated
 * code it reaches writes these fields directly.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quarador.android.a090manika.R;

/**
 * The type parameter lets subclasses of FanFeedCommentHolder reuse this binding; package-private
 * holder fields are reachable because both classes share a package.
 */
public class FanFeedCommentHolder_ViewBinding<T extends FanFeedCommentHolder> implements Unbinder {
    protected T target;

    /**
     * Every lookup uses a required-view helper that throws if the id is missing or the view has
     * the wrong type, so each view the holder touches exists once the constructor returns.
     */
    public FanFeedCommentHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.commentLayout = Utils.findRequiredView(source, R.id.comment_layout, "field 'commentLayout'");
        target.iconImageView = Utils.findRequiredViewAsType(source, R.id.comment_icon, "field 'iconImageView'", ImageView.class);
        target.subIconView = Utils.findRequiredView(source, R.id.sub_icon, "field 'subIconView'");
        target.messageTextView = Utils.findRequiredViewAsType(source, R.id.comment_message, "field 'messageTextView'", TextView.class);
        target.articonImageView = Utils.findRequiredViewAsType(source, R.id.comment_articon, "field 'articonImageView'", ImageView.class);
        target.replyButton = Utils.findRequiredViewAsType(source, R.id.comment_reply, "field 'replyButton'", TextView.class);
        target.timeTextView = Utils.findRequiredViewAsType(source, R.id.comment_time, "field 'timeTextView'", TextView.class);
        target.replyMoreTextView = Utils.findRequiredViewAsType(source, R.id.comment_reply_more, "field 'replyMoreTextView'", TextView.class);
        target.deleteLayout = Utils.findRequiredView(source, R.id.comment_delete_layout, "field 'deleteLayout'");
        target.blockLayout = Utils.findRequiredView(source, R.id.comment_block_layout, "field 'blockLayout'");
        target.rankTextView = Utils.findRequiredViewAsType(source, R.id.superstar_rank, "field 'rankTextView'", TextView.class);
        target.superstarLayout = Utils.findRequiredView(source, R.id.superstar_layout, "field 'superstarLayout'");
        target.superstarCount = Utils.findRequiredViewAsType(source, R.id.superstar_count, "field 'superstarCount'", TextView.class);
        // superStarOptionLayout is bound as a plain View; the holder only changes its visibility.
        target.superStarOptionLayout = Utils.findRequiredView(source, R.id.popup_window_layout, "field 'superStarOptionLayout'");
        target.replyLayout = Utils.findRequiredView(source, R.id.comment_reply_layout, "field 'replyLayout'");
        target.replyMessageTextView = Utils.findRequiredViewAsType(source, R.id.comment_reply_message, "field 'replyMessageTextView'", TextView.class);
        target.replyArticonImageView = Utils.findRequiredViewAsType(source, R.id.comment_reply_articon, "field 'replyArticonImageView'", ImageView.class);
    }

    /**
     * Releases the view references so a holder kept after its views are gone does not keep them
     * alive.
     */
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means the bindings were already cleared, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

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

        // Clearing target last marks this binding as unbound for the check above.
        this.target = null;
    }
}
