/*
 * Connects the reply screen's views to fields of a FanFeedReplyActivity. The constructor looks up
 * nine views by resource id under the given root view and stores each one, cast to its expected
 * type, in the target's fields. unbind later clears those same fields and drops the held target,
 * so it can succeed only once per binding.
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

public class FanFeedReplyActivity_ViewBinding<T extends FanFeedReplyActivity> implements Unbinder {
  /**
   * Holds the activity whose fields were filled. It stays set until unbind runs, and the null
   * check in unbind uses it to tell whether the binding was already cleared.
   */
  protected T target;

  /**
   * Each lookup is required, so a layout that lacks one of these ids fails here with an exception
   * rather than leaving a null field. The quoted string names the field for that error message.
   */
  public FanFeedReplyActivity_ViewBinding(T target, View source) {
    this.target = target;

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
    // Reading the target into a local and then nulling the field makes a second unbind call hit
    // the null check and throw instead of clearing the fields again.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the nine fields set in the constructor drops the activity's references to the view
    // tree once the binding is released.
    target.mainCoverLayout = null;
    target.mSwipeRefreshLayout = null;
    target.recyclerView = null;
    target.commentEditLayout = null;
    target.boostButton = null;
    target.myStarCountView = null;
    target.articonButton = null;
    target.editText = null;
    target.sendButton = null;
  }
}
