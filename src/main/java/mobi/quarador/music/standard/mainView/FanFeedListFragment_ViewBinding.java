/*
 * Binds the fragment's two annotated view fields: the constructor finds the list and swipe layout
 * by id in the given view and assigns them, and unbind nulls both and drops the target.
 */
package mobi.quarador.music.standard.mainView;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.util.extendobject.VideoRecyclerView;

public class FanFeedListFragment_ViewBinding<T extends FanFeedListFragment> implements Unbinder {
  protected T target;

  public FanFeedListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'recyclerView'", VideoRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.notzz_list_swipelayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds no target and fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.swipeRefreshLayout = null;

    this.target = null;
  }
}
