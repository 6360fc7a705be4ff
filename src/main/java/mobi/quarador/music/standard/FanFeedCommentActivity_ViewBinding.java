/*
 * Binds thirteen views of a comment screen's layout to fields of the activity, and clears them
 * again. The constructor resolves each id under the given root, casts the view to the field's
 * type, and assigns it. unbind nulls every field and then the target itself. No click listeners
 * are attached, unlike the camera fragment binding, so there is nothing to detach and no view
 * copies are kept.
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

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.refresh.LoadMoreRecyclerView;

import quarador.android.a090manika.R;

public class FanFeedCommentActivity_ViewBinding<T extends FanFeedCommentActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to reject a second call.
   */
  protected T target;

  /**
   * Every lookup is required: an absent id or a view not of the named class throws, with the
   * quoted field name in the message. Such a failure leaves the later fields unset, so the layout
   * must hold all thirteen ids.
   */
  public FanFeedCommentActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mainCoverLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.main_cover_layout, "field 'mainCoverLayout'", RelativeLayout.class);
    target.header = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'header'", ViewGroup.class);
    // The cast only succeeds if the layout declares the ExoPlayer AspectRatioFrameLayout class
    // under comment_video_layout.
    target.videoLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.comment_video_layout, "field 'videoLayout'", AspectRatioFrameLayout.class);
    target.rootViewLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootViewLayout'", RelativeLayout.class);
    target.progressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mSwipeRefreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.comment_swipelayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.comment_recyclerview, "field 'recyclerView'", LoadMoreRecyclerView.class);
    target.commentEditLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.comment_edit_layout, "field 'commentEditLayout'", LinearLayout.class);
    target.boostButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.boost_button, "field 'boostButton'", ImageView.class);
    target.myStarCountView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.comment_my_star_count, "field 'myStarCountView'", TextView.class);
    target.articonButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.articon_button, "field 'articonButton'", ImageView.class);
    target.editText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.comment_editText, "field 'editText'", EditText.class);
    target.sendButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.send_button, "field 'sendButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws rather than returning quietly, so a double unbind shows up at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping these references lets the views be collected once the layout is gone, even if the
    // activity object lives on.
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

    // Cleared last so that a later unbind hits the guard above.
    this.target = null;
  }
}
