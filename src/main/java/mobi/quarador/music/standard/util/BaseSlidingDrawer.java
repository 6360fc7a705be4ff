/*
 * Extends the framework SlidingDrawer with two additions. setTopOffset moves the whole drawer down
 * by rewriting its top margin. The two callback setters adapt the framework's open and close
 * listeners to the app's own callback interfaces. Each setter installs a new listener, so a later
 * call replaces the earlier callback.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.SlidingDrawer;

/**
 * The framework's sliding drawer (its layout names the handle and content views with
 * android:handle and android:content), whose top edge can be moved at run time, e.g. below a
 * header whose height is known only after layout, and which reports opening and closing to the
 * app's callbacks.
 */
public class BaseSlidingDrawer extends SlidingDrawer {

    public BaseSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Keeps the drawer's top edge this many pixels below the top of its parent. */
    public void setTopOffset(int offset) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // The offset only applies when the parent supplied margin-capable layout params; otherwise
        // the call does nothing. Passing the params back through setLayoutParams makes the view
        // lay itself out again with the new margin.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = offset;
            setLayoutParams(params);
        }
    }

    public void setOnDrawerOpenCallback(final OnDrawerOpenCallback callback) {
        setOnDrawerOpenListener(new OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                callback.onDrawerOpen();
            }
        });
    }

    public void setOnDrawerCloseCallback(final OnDrawerCloseCallback callback) {
        setOnDrawerCloseListener(new OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                callback.onDrawerClose();
            }
        });
    }
}
