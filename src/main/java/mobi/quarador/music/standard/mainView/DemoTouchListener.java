/*
 * On finger lift, once ImageFragment's scroll view has moved down, hides the demo arrow and stores
 * two preference flags so it stays hidden; returning false leaves the touch to the scroll view.
 */
package mobi.quarador.music.standard.mainView;

import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

final class DemoTouchListener implements View.OnTouchListener {
	DemoTouchListener(final ImageFragment fragment, final ImageView demoDown) {
		this.fragment = fragment;
		this.demoDown = demoDown;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_UP:
				// A lift at scroll position 0 changes nothing.
				if (fragment.scrollView.getScrollY() > 0) {
					if (demoDown.getVisibility() == View.VISIBLE) {
						demoDown.setVisibility(View.GONE);
					}
					SharedPreferences.Editor editor = fragment.preferences.edit();
					editor.putBoolean("image_demo_down_gone", true);
					editor.putBoolean("temp_image_demo_down_gone", true);
					editor.apply();
				}
				break;
		}
		return false;
	}

	final ImageFragment fragment;
	final ImageView demoDown;
}
