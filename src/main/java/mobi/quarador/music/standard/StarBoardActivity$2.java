package mobi.quarador.music.standard;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import quarador.android.a090manika.R;

import java.util.List;

import mobi.quarador.music.standard.domain.SuperStarBean;

/**
 * Starts a search for the typed name. The current list's size and end values are passed along so
 * the search screen has rank context.
 */
final class StarBoardActivity$2 implements android.widget.TextView.OnEditorActionListener {

    @Override
    public boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent) {
        // keyevent is null for IME actions, and the earlier checks short-circuit before it is used.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || keyevent != null && keyevent.getAction() == KeyEvent.ACTION_DOWN && keyevent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            String name = activity.searchInput.getText().toString();
            if (!TextUtils.isEmpty(name)) {
                InputMethodManager inputmethodmanager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmethodmanager.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
                Intent intent = new Intent(activity, mobi.quarador.music.standard.StarBoardSearchActivity.class);
                // The extra name tells the search screen which feed type to use. The id is always
                // fanFeedId.
                intent.putExtra(activity.feedType == 2 ? "fanFeedId" : "feedId", activity.fanFeedId);
                intent.putExtra("searchName", name);
                int size = activity.stars.size();
                intent.putExtra("totalRank", size);
                // The first-rank and last-rank extras are added only for a non-empty list.
                // Otherwise the reader's defaults of 0 apply.
                if (size > 0) {
                    SuperStarBean superstarbean = (SuperStarBean) activity.stars.get(0);
                    intent.putExtra("firstRankStar", superstarbean.starCount);
                    intent.putExtra("firstRankUserId", superstarbean.userId);
                    List list = activity.stars;
                    SuperStarBean superstarbean1 = (SuperStarBean) list.get(size - 1);
                    intent.putExtra("lastRankStar", superstarbean1.starCount);
                }
                activity.startActivityForResult(intent, 100);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                activity.searchInput.setText("");
            }
            // The action is consumed even when the input is empty, so no other handling occurs.
            return true;
        } else {
            return false;
        }
    }

    StarBoardActivity$2(StarBoardActivity starboardactivity) {
        super();
        activity = starboardactivity;
    }

    private final StarBoardActivity activity;
}
