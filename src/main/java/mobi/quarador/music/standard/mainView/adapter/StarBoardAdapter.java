/*
 * RecyclerView adapter for a ranked star board with at most one selected row that carries boost
 * controls. onBindViewHolder resolves avatar and name through FeedUtil, styles the top three rows
 * and calls selectItem for the row at selectedPosition. selectItem finds the leader, gets the star
 * and heart counts from FeedUtil, passes the three StarActionListeners to FanFeedBoostManager and
 * scrolls the host activity. A play click on those controls calls resortItem, which re-sorts the
 * shared items list and moves selectedPosition with the item.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import quarador.android.a090manika.R;

import java.util.List;

import mobi.quarador.music.standard.StarBoardActivity;
import mobi.quarador.music.standard.StarBoardSearchActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.FanFeedBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.viewHolder.BoostViewHolder;
import mobi.quarador.music.standard.util.FanFeedBoostManager;
import mobi.quarador.music.standard.util.FeedUtil;

public final class StarBoardAdapter extends RecyclerView.Adapter {

    // Re-sorts the list after the item's stars changed and refreshes the moved range
    static void resortItem(StarBoardAdapter adapter, SuperStarBean item) {
        // The old index must be read before sorting, because afterwards indexOf returns the new
        // one.
        int index = adapter.items.indexOf(item);
        FeedUtil.sortSuperstars(adapter.items, false);
        int startIdx = adapter.items.indexOf(item);
        new StringBuilder("oldPosition = ").append(index).append(", newPosition = ").append(startIdx);
        // Only an existing selection follows the item; -1 stays -1, so no popup opens.
        if (adapter.selectedPosition >= 0) {
            adapter.selectedPosition = startIdx;
        }
        // Refreshes rows from the new position to the old one when the item rises; example: old 5
        // and new 2 refreshes rows 2 to 5 (count 4), and an unmoved item refreshes one row.
        adapter.notifyItemRangeChanged(startIdx, (index - startIdx) + 1);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder2, int position) {
        BoostViewHolder holder = (BoostViewHolder) holder2;
        SuperStarBean item = items.get(position);
        int index = holder.getAdapterPosition();
        
        String iconUrl = item.userIcon;
        long userId = item.userId;
        
        // The sub icon is decided from the server icon URL, before that URL is replaced below.
        if (FeedUtil.isHidden(iconUrl, userId)) {
            holder.subIcon.setVisibility(View.VISIBLE);
        } else {
            holder.subIcon.setVisibility(View.GONE);
        }
        
        // The row shows whatever URL and name the FeedUtil resolvers return for this userId, given
        // the server values.
        iconUrl = FeedUtil.resolveAvatarUrl(false, userId, iconUrl);
        holder.imageLoader.displayImage(iconUrl, holder.iconImageView, holder.displayOptions);
        
        String nickname = FeedUtil.resolveDisplayName(false, userId, item.userName);
        holder.nicknameView.setText(((index + 1) + ". ") + nickname);
        holder.scoreView.setText(String.valueOf(item.starCount));
        
        // The selected row goes through selectItem, which also scrolls; every other row has its
        // popup and item views reset, so recycled holders are cleared.
        if (index == holder.adapter.selectedPosition) {
            holder.adapter.selectItem(item, holder.popupLayout, holder.itemLayout);
        } else {
            FanFeedBoostManager.getInstance().resetFanViews(holder.popupLayout, holder.itemLayout);
        }
        
        // Rows 0 to 2 get style 1 (bold) and main_color, and the rest get style 0 and
        // secondary_color; both branches set every property for recycled rows.
        if (index < 3) {
            holder.nicknameView.setTypeface(SysApplication.typeface, 1);
            holder.scoreView.setTypeface(SysApplication.typeface, 1);
            holder.nicknameView.setTextColor(ContextCompat.getColor(holder.context, R.color.main_color));
            holder.scoreView.setTextColor(ContextCompat.getColor(holder.context, R.color.main_color));
        } else {
            holder.nicknameView.setTypeface(SysApplication.typeface, 0);
            holder.scoreView.setTypeface(SysApplication.typeface, 0);
            holder.nicknameView.setTextColor(ContextCompat.getColor(holder.context, R.color.secondary_color));
            holder.scoreView.setTextColor(ContextCompat.getColor(holder.context, R.color.secondary_color));
        }
    }

    public SuperStarBean selectedItem;
    public BoostViewHolder holder;
    
    private Activity activity;
    List<SuperStarBean> items;
    /**
     * -1 means no selection; the constructor sets it to -1.
     */
    public int selectedPosition;
    /**
     * Views from the last selectItem call, kept so they can be reset when another row is selected.
     */
    private View selectedRow;
    private View selectedBadge;
    
    /**
     * A value from 1 to 4 set by the constructor; selectItem reads it only outside
     * StarBoardActivity, where 2 and 4 look up the leader from the current fan feed.
     */
    private int feedType;
    private String tag = "StarBoardAdapter";

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BoostViewHolder(this, activity.getLayoutInflater().inflate(R.layout.super_star_row, parent, false));
    }

    public StarBoardAdapter(Activity starBoardActivity, List<SuperStarBean> items) {
        selectedPosition = -1;
        feedType = 2;
        activity = starBoardActivity;
        this.items = items;
        // feedType starts at 2. A fanFeedId extra keeps 2, or 4 in StarBoardSearchActivity;
        // otherwise a feedId extra gives 1, or 3 in search. fanFeedId wins when both extras exist,
        // and a missing intent or extra keeps 2.
        Intent intent = activity.getIntent();
        if (intent != null) {
            if (intent.hasExtra("fanFeedId")) {
                feedType = 2;
                if (activity instanceof StarBoardSearchActivity) {
                    feedType = 4;
                    return;
                }
            } else if (intent.hasExtra("feedId")) {
                feedType = 1;
                if (activity instanceof StarBoardSearchActivity) {
                    feedType = 3;
                    return;
                }
            }
        }
    }

    /**
     * Rebinds the row that was selected so its boost views are reset.
     */
    public final void clearSelection() {
        int position = selectedPosition;
        selectedPosition = -1;
        notifyItemChanged(position);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public final SuperStarBean getItem(int position) {
        return (SuperStarBean) items.get(position);
    }

    public final void selectItem(SuperStarBean item, View popupWindow, View itemLinearLayout) {
        // A different row first resets the views of the previous one; on the first call the stored
        // views are still null and are passed as null.
        if (selectedRow != popupWindow || selectedBadge != itemLinearLayout) {
            FanFeedBoostManager.getInstance().resetFanViews(selectedRow, selectedBadge);
            selectedRow = popupWindow;
            selectedBadge = itemLinearLayout;
        }
        SuperStarBean topStar = null;
        // topStar is the leader. On StarBoardActivity it is item 0. Elsewhere, for feedType 2 or
        // 4, it is the first entry of the superStarList in the current FanFeedBean found by the
        // first item's notzzId. Types 1 and 3, an empty list or a missing feed leave it null.
        if (getItemCount() != 0) {
            if (activity instanceof StarBoardActivity) {
                topStar = getItem(0);
            } else {
                switch (feedType) {
                    default:
                        break;

                    case 2:
                    case 4: {
                        FanFeedBean ffb = SysApplication.getInstance().getCurrentFeed(getItem(0).notzzId);
                        new StringBuilder("fanFeedBean: ").append(ffb);
                        if (ffb == null || ffb.superStarList == null || ffb.superStarList.size() <= 0) {
                            topStar = null;
                        } else {
                            topStar = (SuperStarBean) ffb.superStarList.get(0);
                        }
                        break;
                    }
                }
            }
        } else {
            topStar = null;
        }
        // A count of 0 or below leaves the matching listener null when it is passed to
        // bindBoostViews.
        int maxBeats = FeedUtil.computeBoostTop1Stars(topStar, item.userId, item.starCount);
        int aliveBeats = FeedUtil.getHeartsCount();
        
        StarActionListener1 sal1 = null;
        StarActionListener2 sal2 = null;
        StarActionListener3 sal3 = null;
        if (maxBeats > 0) {
            sal1 = new StarActionListener1(this, item);
        }
        if (aliveBeats > 0) {
            sal2 = new StarActionListener2(this, item);
        }
        // The third listener is created on every call, whatever the counts.
        sal3 = new StarActionListener3(this, item);
        FanFeedBoostManager.getInstance().bindBoostViews(activity, item, popupWindow, itemLinearLayout, maxBeats, sal1, aliveBeats, sal2, sal3);
        // Only the two known host activities are scrolled; selectedPosition must already point at
        // this row, as it does when onBindViewHolder calls this method.
        if (activity instanceof StarBoardActivity) {
            ((StarBoardActivity) activity).scrollToPosition(selectedPosition);
        } else if (activity instanceof StarBoardSearchActivity) {
            ((StarBoardSearchActivity) activity).scrollToPosition(selectedPosition);
        }
    }

}
