/*
 * Click listener that also receives separate play, pause and stop actions.
 */
package mobi.quarador.music.standard.util.listener;

import android.view.View;

public interface ClickActionListener extends View.OnClickListener {

	void onPlayClick();

	void onPauseClick();

	void onStopClick();
}
