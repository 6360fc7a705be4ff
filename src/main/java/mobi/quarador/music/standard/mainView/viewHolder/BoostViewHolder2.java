package mobi.quarador.music.standard.mainView.viewHolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a090manika.R;

import java.math.BigDecimal;

import mobi.quarador.music.api2.ServerApi;
import mobi.quarador.music.standard.SuperStarBoardActivity;
import mobi.quarador.music.standard.SuperStarSearchActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.adapter.FanFeedAdapter2;
import mobi.quarador.music.standard.util.AppUtils;
import mobi.quarador.music.standard.util.ConfirmDialogs;

/**
 * Row holder for the boost list: tapping the avatar, name, score or star toggles a popup offering
 * three boosts, each costing 10 hearts per star.
 */
public final class BoostViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {
    public FanFeedAdapter2 adapter;

    SharedPreferences preferences;
    /**
     * Boost type codes; the callbacks switch on the literal values 1, 2 and 3, so renumbering
     * these breaks their analytics branches.
     */
    private final int boostTypeFirstFan = 1;
    private final int boostTypeMaxHearts = 2;
    private final int boostTypeAddOne = 3;

    public Context context;

    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions displayOptions;

    private LinearLayout itemLayout;

    public ImageView iconImageView;
    public View subIconView;
    private TextView messageView;

    public TextView nicknameView;
    public TextView scoreView;

    private LinearLayout popupLayout;

    LinearLayout firstFanLayout;
    private TextView firstFanStarsView;
    private TextView firstFanHeartsView;

    LinearLayout maximumHeartsLayout;
    private TextView maximumHeartsView;
    private TextView maximumStarsView;

    /**
     * Guards boostFriend against a second request while one is pending; cleared when the result
     * callback finishes.
     */
    boolean boostInProgress;

    public BoostViewHolder2(FanFeedAdapter2 adapter, View view) {
        super(view);

        // displayOptions is an instance field, so this is always null here and options are built
        // once per holder.
        if (displayOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageForEmptyUri(R.drawable.default_avatar);
            builder.showImageOnLoading(R.drawable.default_avatar);
            builder.showImageOnFail(R.drawable.default_avatar);
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
            builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
            // RGB_565 halves bitmap memory compared with ARGB_8888, which suits small avatars.
            displayOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        this.adapter = adapter;

        context = view.getContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);

        iconImageView = (ImageView) view.findViewById(R.id.icon_imageView);
        subIconView = view.findViewById(R.id.sub_icon);

        ImageView starImageView = (ImageView) view.findViewById(R.id.star_image_view);

        nicknameView = (TextView) view.findViewById(R.id.nickname_textView);
        scoreView = (TextView) view.findViewById(R.id.score_textView);

        popupLayout = (LinearLayout) view.findViewById(R.id.popup_window_layout);

        messageView = (TextView) view.findViewById(R.id.message_text_view);

        LinearLayout addOneLayout = (LinearLayout) view.findViewById(R.id.add_one_layout);

        firstFanLayout = (LinearLayout) view.findViewById(R.id.first_fan_layout);
        firstFanStarsView = (TextView) view.findViewById(R.id.first_fan_stars_text_view);
        firstFanHeartsView = (TextView) view.findViewById(R.id.first_fan_hearts_text_view);

        maximumHeartsLayout = (LinearLayout) view.findViewById(R.id.maximum_hearts_layout);
        maximumHeartsView = (TextView) view.findViewById(R.id.maximum_hearts_text_view);
        maximumStarsView = (TextView) view.findViewById(R.id.maximum_stars_text_view);

        AppUtils.expandTouchArea(starImageView, 10, 20, 10, 20);

        iconImageView.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        scoreView.setOnClickListener(this);
        starImageView.setOnClickListener(this);

        addOneLayout.setOnClickListener(this);
        firstFanLayout.setOnClickListener(this);
        maximumHeartsLayout.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // getAdapterPosition can be NO_POSITION during a layout change; the code does not check
        // for it before looking up the item.
        int position = getAdapterPosition();
        SuperStarBean superStar = adapter.getItem(position);
        adapter.selectedItem = superStar;
        adapter.highlightHolder = this;
        switch (view.getId()) {
            case R.id.icon_imageView:
            case R.id.nickname_textView:
            case R.id.score_textView:
            case R.id.star_image_view:
                if (popupLayout.getVisibility() == View.GONE) {
                    adapter.selectedPosition = position;

                    bindBoostInfo(position, superStar);
                    setPopupVisible(true);
                } else {
                    // -1 marks that no row has its popup open; result handling only moves
                    // selectedPosition when it is 0 or more.
                    adapter.selectedPosition = -1;
                    setPopupVisible(false);
                }
                break;
            case R.id.add_one_layout: {
                sendBoost(1, boostTypeAddOne);
            }
            break;
            case R.id.first_fan_layout: {
                // Stars needed to pass the current top count by one: count 50 and this fan at 20
                // gives 31. Never less than 1.
                int starCount = (int) (adapter.getCount() - superStar.starCount + 1);
                if (starCount <= 0)
                    starCount = 1;
                sendBoost(starCount, boostTypeFirstFan);
            }
            break;
            case R.id.maximum_hearts_layout: {
                double myHearts = Double.parseDouble(preferences.getString("Hearts", "0"));
                // One star per 10 whole hearts: 125.0 hearts gives 12 stars. Below 10 hearts it
                // still asks for 1 star, which then fails the balance check.
                int maxStarCount = (int) myHearts / 10;
                if (maxStarCount <= 0)
                    maxStarCount = 1;
                sendBoost(maxStarCount, boostTypeMaxHearts);
            }
            break;
        }
    }

    public final void setPopupVisible(boolean visible) {
        if (visible) {
            itemLayout.setBackgroundResource(R.color.color_super_star_bar_background);
            popupLayout.setVisibility(View.VISIBLE);
            if (context instanceof SuperStarBoardActivity) {
                ((SuperStarBoardActivity) context).onPopupShown(adapter.selectedPosition);
            } else if (context instanceof SuperStarSearchActivity) {
                ((SuperStarSearchActivity) context).onPopupShown(adapter.selectedPosition);
            }
        } else {
            itemLayout.setBackgroundResource(0);
            popupLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Checks the stored heart balance, then either boosts directly, asks for confirmation, or
     * offers a purchase when hearts run short.
     */
    void sendBoost(int starCount, int boostType) {
        SuperStarBean superStar = adapter.selectedItem;
        if (superStar == null)
            return;

        // every star costs 10 hearts
        int heartsCount = starCount * 10;

        BigDecimal amount = new BigDecimal(preferences.getString("Hearts", "0"));
        BigDecimal valueToSend = new BigDecimal(heartsCount);

        // Same as amount >= valueToSend; the balance must cover the full cost.
        if (amount.compareTo(valueToSend) == 1 || amount.compareTo(valueToSend) == 0) {

            String nickname = superStar.userName;

            String confirmMessage = null;

            switch (boostType) {
                case boostTypeFirstFan: {
                    String messsage = context.getString(R.string.boost_friend_to_first);
                    confirmMessage = String.format(messsage, heartsCount, nickname);
                }
                break;
                case boostTypeMaxHearts: {
                    String message = context.getString(R.string.boost_friend_all_stars);
                    confirmMessage = String.format(message, nickname);
                }
                break;
                case boostTypeAddOne: {
                    String message = context.getString(R.string.boost_friend);
                    confirmMessage = String.format(message, nickname);
                }
            }

            // Adding one star to yourself, or to the last confirmed recipient, skips the
            // confirmation dialog.
            if ((superStar.userId == SysApplication.userId || superStar.userId == adapter.selectedId) && boostType == boostTypeAddOne) {
                boostFriend(superStar, starCount, boostType);
            } else {
                SysApplication sysApplication = SysApplication.getInstance();
                ConfirmDialogs.showAlert(sysApplication.currentActivity,
                        confirmMessage,
                        context.getString(R.string.BoostDBConfirm),
                        new BoostConfirmCallback(this, superStar, boostType, starCount));

            }

        } else {

            SysApplication sysApplication = SysApplication.getInstance();
            ConfirmDialogs.showAlert(sysApplication.currentActivity,
                    context.getString(R.string.boost_no_stars),
                    context.getString(R.string.boost_no_stars_button),
                    new BoostPurchaseCallback(this, boostType, starCount, heartsCount));
        }
    }

    /**
     * Reentry is ignored while a request is pending, so a double tap sends only one boost.
     */
    final void boostFriend(SuperStarBean fan, int starCount, int boostType) {

        if (boostInProgress) {
            return;
        }

        boostInProgress = true;

        long superStarId = fan.userId;

        long notzzId = fan.notzzId;

        BoostResultCallback progressCallback = new BoostResultCallback(this, fan, boostType);

        ServerApi.addSuperStar(false, notzzId, starCount, superStarId, progressCallback);

    }

    public final void bindBoostInfo(int position, SuperStarBean superStarBean) {
        String message;
        String artistName = context.getResources().getString(R.string.artistName);
        // This artist gets a fixed message; every other artist name is formatted into the generic
        // one.
        if ("Bob Marley".equals(artistName)) {
            message = context.getResources().getString(R.string.boost_message_everyone);
        } else {
            String text = context.getResources().getString(R.string.boost_message);
            message = String.format(text, artistName);
        }
        messageView.setText(message);

        if (context instanceof SuperStarBoardActivity) {
            SuperStarBoardActivity superStarBoardActivity = (SuperStarBoardActivity) context;
            // close the popup of the row that was open before
            if (superStarBoardActivity.visiblePopupLayout != null) {
                superStarBoardActivity.visiblePopupLayout.setVisibility(View.GONE);
            }
            if (superStarBoardActivity.highlightedItemLayout != null) {
                superStarBoardActivity.highlightedItemLayout.setBackgroundResource(0);
            }
            superStarBoardActivity.visiblePopupLayout = popupLayout;
            superStarBoardActivity.highlightedItemLayout = itemLayout;
            // The first row already leads, so the become-first option is hidden.
            if (position == 0) {
                firstFanLayout.setVisibility(View.GONE);
            } else {
                int starCount = (int) (adapter.getCount() - superStarBean.starCount + 1);
                showFirstFanCount(starCount);
            }
        } else if (context instanceof SuperStarSearchActivity) {
            SuperStarSearchActivity superStarSearchActivity = (SuperStarSearchActivity) context;
            // close the popup of the row that was open before
            if (superStarSearchActivity.visiblePopupLayout != null) {
                superStarSearchActivity.visiblePopupLayout.setVisibility(View.GONE);
            }
            if (superStarSearchActivity.highlightedItemLayout != null) {
                superStarSearchActivity.highlightedItemLayout.setBackgroundResource(0);
            }
            superStarSearchActivity.visiblePopupLayout = popupLayout;
            superStarSearchActivity.highlightedItemLayout = itemLayout;
            // In search, the row for the leading user is found by id, since list order does not
            // show the lead.
            if (superStarBean.userId == adapter.getId()) {
                firstFanLayout.setVisibility(View.GONE);
            } else {
                int starCount = (int) (adapter.getCount() - superStarBean.starCount + 1);
                showFirstFanCount(starCount);
            }
        }

        // Hearts are stored as a string and may hold a decimal such as "125.0", so parse as
        // double.
        double myHearts = Double.parseDouble(preferences.getString("Hearts", "0"));
        int maxStarCount = (int) myHearts / 10;
        if (maxStarCount <= 0) {
            maximumHeartsLayout.setVisibility(View.GONE);
        } else {
            showMaximumHearts(maxStarCount);
        }

    }

    /**
     * Shows the star and heart cost: 950 gives "+950"; 1250 gives "+1.2K", with the hundreds
     * truncated; 2040 gives "+2K".
     */
    void showFirstFanCount(int count) {
        if (count <= 0)
            count = 1;

        String slotsString;
        if (count < 1000) {
            slotsString = "+" + count;
        } else {
            int slot = count / 1000;
            int subSlot = (count % 1000) / 100;
            if (subSlot > 0) {
                slotsString = "+" + slot + "." + subSlot + "K";
            } else {
                slotsString = "+" + slot + "K";
            }
        }

        firstFanStarsView.setText(slotsString);
        firstFanHeartsView.setText(String.valueOf(count * 10));

        firstFanLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Same formatting as showFirstFanCount, for the spend-all-hearts option.
     */
    void showMaximumHearts(int count) {
        if (count <= 0)
            count = 1;

        String slotsString;
        if (count < 1000) {
            slotsString = "+" + count;
        } else {
            int slot = count / 1000;
            int subSlot = (count % 1000) / 100;
            if (subSlot > 0) {
                slotsString = "+" + slot + "." + subSlot + "K";
            } else {
                slotsString = "+" + slot + "K";
            }
        }

        maximumStarsView.setText(slotsString);
        maximumHeartsView.setText(String.valueOf(count * 10));

        maximumHeartsLayout.setVisibility(View.VISIBLE);
    }
}
