package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for Flipboard's {@code BottomSheetLayout} (bottomsheet-core 1.5.3, not served), with the
 * obfuscated member the code calls: {@code a(View)}=showWithSheetView. The sheet view is shown at
 * the bottom of the layout and goes away on a touch above it.
 */
public class BottomSheetLayout extends FrameLayout {
    private View sheetView;

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Swaps the sheet in at once, with none of the slide-in animation, dimmed backdrop or drag to
     * dismiss that Flipboard's layout has.
     */
    public void a(View sheet) {
        if (sheetView != null) {
            removeView(sheetView);
        }
        sheetView = sheet;
        addView(sheet, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private boolean isAboveSheet(MotionEvent event) {
        return sheetView != null && event.getY() < sheetView.getTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isAboveSheet(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isAboveSheet(event)) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                removeView(sheetView);
                sheetView = null;
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
