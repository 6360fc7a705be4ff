/*
 * Binds views of a CommentActivity layout to the activity's fields and later releases them, in
 * Butter Knife's binder form. The constructor looks up thirteen views by resource id inside the
 * given source view and assigns each one to a field of the target. unbind sets the same thirteen
 * fields back to null and drops the target. The constructor must run before the activity touches
 * those fields, and unbind may run only once.
 */
package mobi.quarador.music.standard;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.refresh.LoadMoreRecyclerView;

import quarador.android.a090manika.R;

public class CommentActivity_ViewBinding<T extends CommentActivity> implements Unbinder {
    /**
     * Activity whose fields get filled. It is null after unbind, which is how a second unbind call
     * is detected.
     */
    protected T target;

    public CommentActivity_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is not found under source or the view has
        // another type, and the message includes the field text given here. So the layout must
        // contain every one of these thirteen ids with matching view types.
        target.mainCoverLayout = Utils.findRequiredViewAsType(source, R.id.main_cover_layout, "field 'mainCoverLayout'", RelativeLayout.class);
        target.header = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'header'", ViewGroup.class);
        target.videoLayout = Utils.findRequiredViewAsType(source, R.id.comment_video_layout, "field 'videoLayout'", AspectRatioFrameLayout.class);
        target.rootViewLayout = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootViewLayout'", RelativeLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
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
        // A second call finds the target already cleared and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every field stops the activity from keeping views of the layout after unbinding.
        // Any field added to the constructor needs a matching line here.
        target.mainCoverLayout = null;
        target.header = null;
        target.videoLayout = null;
        target.rootViewLayout = null;
        target.progressBar = null;
        target.mSwipeRefreshLayout = null;
        target.recyclerView = null;
        target.commentEditLayout = null;
        target.boostButton = null;
        target.myStarCountView = null;
        target.articonButton = null;
        target.editText = null;
        target.sendButton = null;

        // Cleared last so the check above fires on any later call.
        this.target = null;
    }
}
