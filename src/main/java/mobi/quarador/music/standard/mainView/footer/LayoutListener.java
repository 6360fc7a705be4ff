/*
 * Global layout listener that keeps the sliding drawer's top offset equal to the header's current
 * height. It runs on every layout pass, so it caches the last applied height on the owner and
 * pushes a new offset only when the height changes.
 */
package mobi.quarador.music.standard.mainView.footer;

import android.view.ViewTreeObserver;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.mainView.HeaderLayout;
import mobi.quarador.music.standard.mainView.SlidingDrawLayout;

final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainTabs owner;
    final SlidingDrawLayout layout;

    LayoutListener(MainTabs mainTabs, SlidingDrawLayout drawLayout) {
        owner = mainTabs;
        layout = drawLayout;
    }

    @Override
    public final void onGlobalLayout() {
        // The listener returns quietly if there is no activity or no header view.
        if (owner.activity == null) return;
        HeaderLayout headerLayout = (HeaderLayout) owner.activity.findViewById(R.id.header_layout);
        if (headerLayout != null) {
            int height = headerLayout.getHeight();
            // Example: the header grows from 0 to 120, so the offset becomes 120; later passes at
            // 120 change nothing.
            if (height != owner.lastPosition) {
                String tag = MainTabs.logTag;
                layout.setTopOffset(height);
                owner.lastPosition = height;
            }
        }
    }
}
