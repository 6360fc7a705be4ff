/*
 * Turns an AppBarLayout's raw scroll offsets into expanded and collapsed callbacks. setLayout
 * stores a single layout in a static field, and addStateListener needs it set first because it
 * registers there. Each registered listener keeps its own last state and reports only moves into
 * one of the two end positions.
 */
package mobi.quarador.music.standard.util.appbar;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.AppBarLayout.OnOffsetChangedListener;

import java.util.ArrayList;

public class AppBarHelper {
  static final String TAG = AppBarHelper.class.getSimpleName();

  public static AppBarLayout layout;

  public static void setLayout(AppBarLayout appBarLayout) {
    layout = appBarLayout;
  }

  public static OnOffsetChangedListener addStateListener(AppBarStateListener listener) {
    OnOffsetChangedListener mListener = new OnOffsetChangedListener() {
      private AppBarState state;

      @Override
      public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Offset 0 means fully open. With a total scroll range of 200, an offset of -200 is
        // collapsed and -120 is IDLE, which fires nothing. The state starts as null, so the first
        // offset of 0 fires onExpanded, and returning to 0 after IDLE fires it again.
        if (offset == 0) {
          if (state != AppBarState.EXPANDED) {
            if (listener != null) listener.onExpanded();
          }
          state = AppBarState.EXPANDED;
        } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
          if (state != AppBarState.COLLAPSED) {
            if (listener != null) listener.onCollapsed();
          }
          state = AppBarState.COLLAPSED;
        } else {
          state = AppBarState.IDLE;
        }
      }
    };
    AppBarLayout appBarLayout = layout;
    // Each call adds a listener of its own; the caller removes it from layout when its view goes.
    appBarLayout.addOnOffsetChangedListener(mListener);
    return mListener;
  }
}
