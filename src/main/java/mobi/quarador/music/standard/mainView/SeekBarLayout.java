/*
 * Binds the time labels and the seek bar of the progress row to static fields when the view
 * inflates, so other classes can update playback progress without holding a reference to the
 * layout.
 */
package mobi.quarador.music.standard.mainView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import quarador.android.a090manika.R;

public class SeekBarLayout extends LinearLayout {
    public static TextView currentTimeText;
    public static TextView totalTimeText;
    public static SeekBar seekBar;

    public SeekBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The static fields are overwritten by each inflation and refer to the row inflated last.
        super.onFinishInflate();
        currentTimeText = (TextView) findViewById(R.id.current_time);
        totalTimeText = (TextView) findViewById(R.id.total_time);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
    }
}
