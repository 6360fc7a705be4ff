package mobi.quarador.music.aggregate.listview;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches one child row's views so getChildView can rebind a recycled row without looking them up
 * again.
 */
final class ViewHolder {
    LinearLayout layout;
    ImageView selectIcon;
    ImageView icon;
    TextView titleView;
}
