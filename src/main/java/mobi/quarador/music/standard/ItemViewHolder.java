/*
 * Holds the views of one RewardAdapter row, plus the adapter that made it. All view fields start
 * null and are filled by the caller.
 */
package mobi.quarador.music.standard;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ItemViewHolder {
    LinearLayout root;
    ImageView thumbnail;
    TextView footerText;
    final RewardAdapter owner;
    TextView titleText;
    ImageView icon;
    ProgressBar progressBar;
    TextView subtitleText;

    ItemViewHolder(RewardAdapter rewardAdapter) {
        owner = rewardAdapter;
    }
}
