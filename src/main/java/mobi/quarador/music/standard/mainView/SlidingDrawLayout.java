/*
 * Extends `BaseSlidingDrawer` into the playlist drawer. It passes the base class's open and close
 * events on to two listeners that the host sets after construction. Two small forwarder classes do
 * the passing: the constructor registers them and they read the listener fields at event time. The
 * drawer handle is also exposed through a static field once inflation finishes.
 */
package mobi.quarador.music.standard.mainView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import mobi.quarador.music.aggregate.listview.ExpandablePlaylist;
import mobi.quarador.music.standard.util.AppUtils;
import mobi.quarador.music.standard.util.BaseSlidingDrawer;
import mobi.quarador.music.standard.util.OnDrawerCloseCallback;
import mobi.quarador.music.standard.util.OnDrawerOpenCallback;

public class SlidingDrawLayout extends BaseSlidingDrawer {

    /**
     * These views are static, so they refer to the drawer created or inflated last and are shared
     * by every instance.
     */
    public static ExpandablePlaylist playlistView;
    public static ImageView handleView;
    private Context hostContext;

    /**
     * Both listeners stay null until their setters run; a drawer event with no listener is logged
     * and otherwise ignored.
     */
    OnPageEventListener openListener;
    OnPageChangeListener closeListener;

    public SlidingDrawLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        hostContext = context;
        // The forwarders are registered in the constructor, before any setter runs. They read
        // `openListener` and `closeListener` only when an event fires, so setting a listener later
        // still takes effect.
        setOnDrawerOpenCallback(new DrawerOpenForwarder(this));
        setOnDrawerCloseCallback(new DrawerCloseForwarder(this));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // `getHandle()` is read only after `super.onFinishInflate()`, which lets the base drawer
        // set up its child views first.
        handleView = (ImageView) getHandle();
    }

    public void setIOnOpenListener(OnPageEventListener listener) { openListener = listener; }

    public void setIOnCloseListener(OnPageChangeListener listener) { closeListener = listener; }


    public static final class DrawerOpenForwarder implements OnDrawerOpenCallback {
        final SlidingDrawLayout owner;

        public DrawerOpenForwarder(SlidingDrawLayout layout) {
            this.owner = layout;
        }

        @Override
        public final void onDrawerOpen() {
            // The caller class is logged on every open, whether or not a listener is set.
            AppUtils.logCallerClass();
            if (this.owner.openListener != null) {
                this.owner.openListener.onPageEvent();
            }

        }
    }

    public static final class DrawerCloseForwarder implements OnDrawerCloseCallback {
        final SlidingDrawLayout owner;

        public DrawerCloseForwarder(SlidingDrawLayout layout) {
            this.owner = layout;
        }

        @Override
        public final void onDrawerClose() {
            // As on open, the caller class is logged first; `onPageChange` runs only when a close
            // listener is set.
            AppUtils.logCallerClass();
            if (this.owner.closeListener != null) {
                this.owner.closeListener.onPageChange();
            }

        }
    }
}
