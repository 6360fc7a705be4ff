/*
 * Caches the views of one inflated purchase row, so HistoryAdapter can refill a recycled row
 * without looking up its children again.
 */
package mobi.quarador.music.standard.subview;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final class HistoryRowHolder {
	final HistoryAdapter adapter;
	LinearLayout layout;
	ImageView image;
	ProgressBar progressBar;
	TextView titleText;
	TextView timeText;
	 

	HistoryRowHolder(HistoryAdapter adapter) {
		 this.adapter = adapter;
	 }
}
