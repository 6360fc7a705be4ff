/*
 * Holds the views of one redemption row, kept in the row's tag so RedeemAdapter can refill
 * recycled rows directly.
 */
package mobi.quarador.music.standard.subview;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final class RedeemRowHolder {
	LinearLayout layout;
	ImageView image;
	TextView titleText;
	TextView timeText;
	ProgressBar progressBar;

	final RedeemAdapter adapter;

	 RedeemRowHolder(RedeemAdapter adapter) {
		 this.adapter = adapter;
	 }
}
