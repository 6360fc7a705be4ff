/*
 * Holds the views of one redeem row. RedeemAdapter finds them once when the row is inflated and
 * stores this holder in the row's tag for reuse.
 */
package mobi.quarador.music.standard;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final class RedeemViewHolder {
    final RedeemAdapter adapter;
    LinearLayout layout;
    TextView titleView;
    TextView timeView;
    ProgressBar progressBar;
    ImageView image;

    RedeemViewHolder(RedeemAdapter adapter) {
        this.adapter = adapter;
    }
}
