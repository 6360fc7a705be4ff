/*
 * RecyclerView adapter for a ranked list of SuperStarBean rows, each showing a rank, name, avatar,
 * star count and badge. onBindViewHolder shows the current user's locally set name and avatar,
 * styles the top three rows and opens the boost popup on the row at selectedPosition.
 * clearSelection closes that popup. getCount and getId fall back to the first item's starCount and
 * userId when none was given, and cache the result.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import quarador.android.a090manika.R;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.viewHolder.BoostViewHolder2;
import mobi.quarador.music.standard.util.TextFormatter;

public final class FanFeedAdapter2 extends RecyclerView.Adapter {

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder2, int position) {
        BoostViewHolder2 holder = (BoostViewHolder2) holder2;
        SuperStarBean item = items.get(position);
        String displayName = item.userName;
        // index drives the rank label, the popup choice and the top-three styling; it is
        // zero-based, so the first row reads "1. ".
        int index = holder.getAdapterPosition();
        String iconUrl = item.userIcon;
        long userId = item.userId;
        // The badge is worked out from the server icon URL before that URL may be swapped for the
        // local icon below.
        boolean showSubIcon = TextFormatter.isSuperFanIcon(iconUrl) || SysApplication.getInstance().isSubscribedUser(userId);

        // The current user is shown with the locally set nickname and avatar
        if (userId > 0 && userId == SysApplication.userId) {
            // An empty local nickname falls back to the server name.
            String customNickname = SysApplication.getInstance().getMyNickName();
            if (TextUtils.isEmpty(customNickname)) {
                customNickname = displayName;
            }
            displayName = customNickname;
            // The same variable now holds the local icon; a value starting with "drawable" is
            // ignored and the server iconUrl stays.
            customNickname = SysApplication.getInstance().getMyIcon();
            if (!customNickname.startsWith("drawable")) {
                iconUrl = customNickname;
            }
        }
        holder.imageLoader.displayImage(iconUrl, holder.iconImageView, holder.displayOptions);
        // Example: index 0 with name X shows "1. X".
        holder.nicknameView.setText((index + 1 + ". ") + displayName);
        holder.scoreView.setText(String.valueOf(item.starCount));

        holder.subIconView.setVisibility(showSubIcon ? View.VISIBLE : View.GONE);
        
        // Every other row hides the popup, so a recycled holder never keeps a popup from an
        // earlier row.
        if (index == holder.adapter.selectedPosition) {
            holder.bindBoostInfo(index, item);
            holder.setPopupVisible(true);
        } else {
            holder.setPopupVisible(false);
        }

        // Rows 0 to 2 get style 1 (bold) and main_color, and the rest get style 0 and
        // secondary_color; both branches set every property so recycled rows lose earlier styling.
        if (index < 3) {
            holder.nicknameView.setTypeface(SysApplication.typeface, 1);
            holder.scoreView.setTypeface(SysApplication.typeface, 1);
            holder.nicknameView.setTextColor(ContextCompat.getColor(holder.context, R.color.main_color));
            holder.scoreView.setTextColor(ContextCompat.getColor(holder.context, R.color.main_color));
        } else {
            holder.nicknameView.setTypeface(SysApplication.typeface, 0);
            holder.scoreView.setTypeface(SysApplication.typeface, 0);
            holder.nicknameView.setTextColor(ContextCompat.getColor(holder.context, R.color.secondary_color));
            holder.scoreView.setTextColor(
                    ContextCompat.getColor(holder.context, R.color.secondary_color));
        }
    }

    public SuperStarBean selectedItem;

    public BoostViewHolder2 highlightHolder;
    private Activity activity;
    public List<SuperStarBean> items;
    /**
     * -1 means no row is selected; it is compared with adapter positions in onBindViewHolder.
     */
    public int selectedPosition = -1;

    /**
     * 0 means not supplied; getCount then takes it from the first item.
     */
    public int count;
    /**
     * 0 means not supplied; getId then takes it from the first item.
     */
    private long id;
    public long selectedId;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BoostViewHolder2(this, activity.getLayoutInflater().inflate(R.layout.super_star_row, parent, false));
    }

    public FanFeedAdapter2(Activity activity, List<SuperStarBean> items) {
        this.activity = activity;
        this.items = items;
    }

    public FanFeedAdapter2(Activity activity, List<SuperStarBean> items, int count, long id) {
        this.activity = activity;
        this.items = items;
        this.count = count;
        this.id = id;
    }

    /**
     * Rebinds the row that was selected so its popup is hidden.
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
        return items.get(position);
    }

    public final int getCount() {
        // Example: count 0 and a first item with 120 stars returns 120 and keeps it for later
        // calls; an empty list returns 0.
        if (count == 0 && getItemCount() > 0) {
            count = getItem(0).starCount;
        }
        return count;
    }

    public final long getId() {
        // Like getCount: a zero id is replaced by the first item's userId and kept, while an empty
        // list leaves 0.
        if (id == 0 && getItemCount() > 0) {
            id = getItem(0).userId;
        }
        return id;
    }


}
