/*
 * Binds nine views of a CommentReplyActivity layout to the activity's fields and releases them
 * again, in Butter Knife's binder form. The constructor fills the fields by resource id from the
 * source view. unbind nulls those same nine fields and the target, so it may run only once.
 */
package mobi.quarador.music.standard;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.refresh.LoadMoreRecyclerView;

import quarador.android.a090manika.R;

public class CommentReplyActivity_ViewBinding<T extends CommentReplyActivity> implements Unbinder {
    /**
     * Activity being bound. It is null after unbind, which the repeat-call check relies on.
     */
    protected T target;

    public CommentReplyActivity_ViewBinding(T target, View source) {
        this.target = target;
        // A missing id or a view of the wrong type throws, naming the field text passed here.
        // These ids are also looked up for CommentActivity, so both layouts have to define them.
        target.mainCoverLayout = Utils.findRequiredViewAsType(source, R.id.main_cover_layout, "field 'mainCoverLayout'", RelativeLayout.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.comment_swipelayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.comment_recyclerview, "field 'recyclerView'", LoadMoreRecyclerView.class);
        target.commentEditLayout = Utils.findRequiredViewAsType(source, R.id.comment_edit_layout, "field 'commentEditLayout'", LinearLayout.class);
        target.boostButton = Utils.findRequiredViewAsType(source, R.id.boost_button, "field 'boostButton'", ImageView.class);
        target.myStarCountView = Utils.findRequiredViewAsType(source, R.id.comment_my_star_count, "field 'myStarCountView'", TextView.class);
        target.articonButton = Utils.findRequiredViewAsType(source, R.id.articon_button, "field 'articonButton'", ImageView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.comment_editText, "field 'editText'", EditText.class);
        target.sendButton = Utils.findRequiredViewAsType(source, R.id.send_button, "field 'sendButton'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Repeat calls throw instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every field set in the constructor is cleared here, so the two lists must stay in step.
        target.mainCoverLayout = null;
        target.mSwipeRefreshLayout = null;
        target.recyclerView = null;
        target.commentEditLayout = null;
        target.boostButton = null;
        target.myStarCountView = null;
        target.articonButton = null;
        target.editText = null;
        target.sendButton = null;

        this.target = null;
    }
}
