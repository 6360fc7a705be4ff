/*
 * Applies a successful boost to local state and the UI. onProgress adds the boosted stars to the
 * fan, to the shared notzz bean, to the first entries of its superstar list and to the adapter
 * order. It takes ten hearts per star from the stored balance and refreshes the hearts counter and
 * the two shortcut buttons. It then logs analytics and clears the holder's boostInProgress flag.
 * onFailure clears the same flag, so either outcome lets another boost be sent.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import quarador.android.a090manika.R;

import java.util.Collections;
import java.util.List;

import mobi.quarador.music.c.callback.ProgressCallback;
import mobi.quarador.music.standard.SuperStarBoardActivity;
import mobi.quarador.music.standard.SuperStarSearchActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.adapter.FanFeedAdapter2;
import mobi.quarador.music.standard.mainView.adapter.FeedItemComparator;
import mobi.quarador.music.standard.util.ServerClient;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

final class BoostResultCallback implements ProgressCallback {
    final SuperStarBean fan;
    final BoostViewHolder2 owner;
    final int boostType;

    BoostResultCallback(BoostViewHolder2 b2vh, SuperStarBean superStarBean, int boostType) {
        owner = b2vh;
        fan = superStarBean;
        this.boostType = boostType;
    }

    /**
     * progress is treated as the number of stars added; length is not read.
     */
    @Override
    public final void onProgress(int progress, int length) {

        NotzzBean notzzBean = NotzzFragment.notzzBean;

        // The fan's stars and the notzz like count both grow by progress, e.g. 40 stars plus 5
        // gives 45; the casts truncate to int.
        int starCount = (int) (fan.starCount + progress);
        int likeCount = (int) (notzzBean.likeCount + progress);

        fan.starCount = starCount;
        owner.scoreView.setText(String.valueOf(starCount));

        // Only a boost of the current user's own row updates myStarCount.
        if (fan.userId == SysApplication.userId) {
            notzzBean.myStarCount = starCount;
        }

        notzzBean.setLikeCount(likeCount);

        if (fan.userId == SysApplication.userId) {
            AmplitudeUtils.writeData("Boost_Others", "N");
        } else {
            AmplitudeUtils.writeData("Boost_Others", "Y");
        }

        AmplitudeUtils.writeData("Recipient_ID", String.valueOf(fan.userId));

        List<SuperStarBean> superStarBeans = notzzBean.superStarList;

        // Only the first three entries are scanned; if the fan is among them its count is updated
        // and the list is re-sorted.
        int n = superStarBeans.size();
        if (n > 3) n = 3;
        boolean complete = false;
        for (int i = 0; i < n; i++) {
            SuperStarBean curSuperStar = superStarBeans.get(i);
            if (curSuperStar.userId == fan.userId) {
                curSuperStar.starCount = starCount;
                notzzBean.sortSuperStarList();
                complete = true;
                break;
            }
        }
        // A fan not found there is added when fewer than three entries exist or its new total
        // beats the entry at index 2, e.g. 45 against 44. get(2) is reached only when n is 3, so
        // it stays in range.
        if (!complete && (n < 3 || starCount > superStarBeans.get(2).starCount)) {
            SuperStarBean newSuperStar = new SuperStarBean(notzzBean.notzzId, fan.userId, fan.userIcon, starCount);
            superStarBeans.add(newSuperStar);
            notzzBean.sortSuperStarList();
        }

        FanFeedAdapter2 adapter = owner.adapter;
        // The position is read before sorting so a move can be detected.
        int oldPosition = adapter.items.indexOf(fan);

        Collections.sort(adapter.items, new FeedItemComparator(adapter));

        int newPosition = adapter.items.indexOf(fan);

        new StringBuilder("oldPosition = ")
                .append(oldPosition)
                .append(", newPosition = ")
                .append(newPosition);

        // When the row moved, rows 0 through its old position are refreshed, which covers its new
        // place if it moved up; an open popup selection follows the row.
        if (oldPosition != newPosition) {
            adapter.notifyItemRangeChanged(0, oldPosition + 1);
            if (adapter.selectedPosition >= 0) {
                adapter.selectedPosition = newPosition;
            }
        }

        if (newPosition == 0) {
            adapter.count = fan.starCount;
        }

        if (NotzzFragment.notzzAdapter != null) {
            NotzzFragment.notzzAdapter.notifyDataSetChanged();
        }

        // Hearts are stored as a string and may hold a fraction; ten per star are removed and the
        // result is clamped at zero, e.g. 50 hearts minus 6 stars gives 0.
        double myHearts = Double.parseDouble(owner.preferences.getString("Hearts", "0"));
        myHearts -= progress * 10;
        if (myHearts < 0) {
            myHearts = 0;
        }

        SharedPreferences.Editor edit = owner.preferences.edit();
        edit.putString("Hearts", String.valueOf(myHearts));
        // commit writes the new balance synchronously before the counters are redrawn.
        edit.commit();

        if (owner.context instanceof SuperStarBoardActivity) {
            SuperStarBoardActivity superStarBoardActivity = (SuperStarBoardActivity) owner.context;
            TextView textView = (TextView) superStarBoardActivity.findViewById(R.id.hearts_counter);
            textView.setText(ServerClient.formatHearts(superStarBoardActivity.prefs));
        }
        if (owner.context instanceof SuperStarSearchActivity) {
            SuperStarSearchActivity superStarSearchActivity = (SuperStarSearchActivity) owner.context;
            TextView textView = (TextView) superStarSearchActivity.findViewById(R.id.hearts_counter);
            textView.setText(ServerClient.formatHearts(superStarSearchActivity.prefs));
            // A search screen is flagged for reload when the new total exceeds its lastStarCount
            // or its topSize is under 20.
            if (starCount > superStarSearchActivity.lastStarCount || superStarSearchActivity.topSize < 20) {
                superStarSearchActivity.needsReload = true;
            }
        }

        if (fan.userId == owner.adapter.getId()) {
            owner.firstFanLayout.setVisibility(View.GONE);
        } else {
            // Stars still needed to pass the leader: getCount() minus this fan's stars plus one,
            // e.g. 120 and 100 give 21.
            int firstFanCount = (int) (owner.adapter.getCount() - fan.starCount + 1);
            owner.showFirstFanCount(firstFanCount);
        }

        // The cast applies before the division, so 57.5 hearts gives 57 / 10 = 5 stars; a balance
        // under 10 hides the button.
        int maxStarCount = (int) myHearts / 10;
        if (maxStarCount <= 0) {
            owner.maximumHeartsLayout.setVisibility(View.GONE);
        } else {
            owner.showMaximumHearts(maxStarCount);
        }

        ToastHelper.makeToastFromResource(owner.context, R.string.boost_completed, Toast.LENGTH_SHORT).show();
        switch (boostType) {
            case 1:
                AmplitudeUtils.writeData("sslno_Status", "Success");
                AmplitudeUtils.writeData("sslno_Total_of_heart", String.valueOf(progress * 10));
                break;
            case 2:
                AmplitudeUtils.writeData("ssla_Status", "Success");
                AmplitudeUtils.writeData("ssla_Total_of_heart", String.valueOf(progress * 10));
                break;
            case 3:
                AmplitudeUtils.writeData("sslo_Status", "Success");
                AmplitudeUtils.writeData("sslo_Total_of_heart", String.valueOf(progress * 10));
                break;
        }

        // Clearing the flag lets boostFriend accept the next request.
        AmplitudeUtils.resetSuperStarEvents();
        owner.boostInProgress = false;
    }

    @Override
    public final void onFailure() {
        // Also cleared when the request fails.
        owner.boostInProgress = false;
    }
}
