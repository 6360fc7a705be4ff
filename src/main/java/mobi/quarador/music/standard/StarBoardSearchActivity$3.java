package mobi.quarador.music.standard;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Enter, search or done runs a new search with the typed text.
 */
final class StarBoardSearchActivity$3 implements
		android.widget.TextView.OnEditorActionListener {

	@Override
	public boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || keyevent != null && keyevent.getAction() == KeyEvent.ACTION_DOWN
				&& keyevent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			String name = activity.searchInput.getText().toString();
			if (!TextUtils.isEmpty(name)) {
				activity.searchName = name;
				InputMethodManager inputmethodmanager = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmethodmanager.hideSoftInputFromWindow(
						activity.searchInput.getWindowToken(), 0);
				activity.searchStars(activity.feedId,
						activity.searchName);
				// The field is emptied, but searchName still holds the term for refresh.
				activity.searchInput.setText("");
			}
			// The action is consumed even for empty input.
			return true;
		} else {
			return false;
		}
	}

	StarBoardSearchActivity$3(StarBoardSearchActivity starboardsearchactivity) {
		super();
		activity = starboardsearchactivity;
	}

	private final StarBoardSearchActivity activity;
}
