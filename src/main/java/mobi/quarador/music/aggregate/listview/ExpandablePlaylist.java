/*
 * ExpandableListView subclass that adds nothing beyond keeping the Context passed to whichever of
 * its three constructors ran; each constructor forwards its arguments unchanged to the matching
 * superclass constructor.
 */
package mobi.quarador.music.aggregate.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class ExpandablePlaylist extends ExpandableListView {
    private Context context;

    public ExpandablePlaylist(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public ExpandablePlaylist(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ExpandablePlaylist(Context context) {
        super(context);
        this.context = context;
    }
}
