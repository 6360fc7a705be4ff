package mobi.quarador.music.standard.mainView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import mobi.quarador.music.aggregate.listview.ExpandablePlaylist;
import mobi.quarador.music.standard.util.BaseSlidingDrawer;

/**
 * Drawer whose open and close events are passed to optional page listeners. The playlist and
 * handle views are static and shared.
 */
public class SlidingDrawLayout extends BaseSlidingDrawer {

    public static ExpandablePlaylist playlistView;
    public static ImageView handleView;
    private Context hostContext;

    OnPageEventListener openListener;
    OnPageChangeListener closeListener;

    public SlidingDrawLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the constructor context for later use.
        hostContext = context;
        setOnDrawerOpenCallback(new SlidingDrawLayout$1(this));
        setOnDrawerCloseCallback(new SlidingDrawLayout$2(this));
    }

    public void setIOnOpenListener(OnPageEventListener listener) { openListener = listener; }

    public void setIOnCloseListener(OnPageChangeListener listener) { closeListener = listener; }


}
