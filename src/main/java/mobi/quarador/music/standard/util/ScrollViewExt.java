/*
 * Keeps one pending offset: setScrollOffset stores it and requests a layout, and onLayout applies
 * it once the children have their sizes, then resets it to -1.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that can be told where to stand once it is laid out, and scrolled smoothly to an
 * offset.
 */
public class ScrollViewExt extends ScrollView {
    /** Offset applied at the next layout; -1 when none is pending. */
    private int scrollOffset = -1;

    public ScrollViewExt(Context context) {
        super(context);
    }

    public ScrollViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Puts the view at the given vertical offset once it has been laid out. */
    public void setScrollOffset(int offset) {
        scrollOffset = offset;
        // ScrollView clamps scrollTo to its child's height, which is not yet known before layout,
        // so the jump waits for onLayout.
        requestLayout();
    }

    /** Scrolls smoothly to the given vertical offset. */
    public void scrollToOffset(int offset) {
        smoothScrollTo(0, offset);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A negative offset passed to setScrollOffset counts as nothing pending and is dropped.
        if (scrollOffset >= 0) {
            scrollTo(0, scrollOffset);
            // Reset so that later layouts, for example after a content change, do not jump back to
            // the same spot.
            scrollOffset = -1;
        }
    }
}
