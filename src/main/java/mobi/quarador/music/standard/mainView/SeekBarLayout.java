package mobi.quarador.music.standard.mainView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Time labels and seek bar are static, so they point at the most recently bound layout.
 */
public class SeekBarLayout extends LinearLayout {
    public static TextView currentTimeText;
    public static TextView totalTimeText;
    public static SeekBar seekBar;

    public SeekBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
