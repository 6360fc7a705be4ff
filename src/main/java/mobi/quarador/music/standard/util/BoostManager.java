/*
 * Drives the boost option bar shown under a feed item: it fills in the add-one, first-fan and
 * all-hearts choices, checks the stored heart balance, asks for confirmation and sends the boost
 * to the server. One shared instance is created lazily, and the static pageType set through
 * getInstanceFor picks the analytics names and purchase source. initOption must run before any
 * option is clicked, because it stores the owner, name, star count and views that the listeners
 * and BoostLikingCallback read. The addingLike flag lets only one server request run at a time.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import quarador.android.a090manika.R;

import java.math.BigDecimal;

import mobi.quarador.music.api2.ServerApi;
import mobi.quarador.music.standard.ScreenType;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.SuperStarBean;

public final class BoostManager {
  /**
   * Decides what a click leads to, at ten hearts per star. Example: 3 stars need 30 hearts, so a
   * balance of "25.0" compares lower and the no-hearts alert offers a purchase, while "30.0"
   * compares equal and proceeds to confirmation.
   */
  static void requestBoost(BoostManager paramBoostManager, long paramLong, int paramInt, BoostType paramBoostType) {
    int i = paramInt * 10;
    // compareTo returns -1, 0 or 1, so ruling out 1 and 0 leaves only a balance below the cost.
    if ((new BigDecimal(paramBoostManager.preferences.getString("Hearts", "0")).compareTo(new BigDecimal(i)) != 1)
        && (new BigDecimal(paramBoostManager.preferences.getString("Hearts", "0")).compareTo(new BigDecimal(i)) != 0)) {
      ConfirmDialogs.showAlert(SysApplication.getInstance().currentActivity, paramBoostManager.context.getString(R.string.boost_no_stars),
          paramBoostManager.context.getString(R.string.boost_no_stars_button), new BoostNoHeartsAction(paramBoostManager, paramBoostType, paramLong, paramInt, i));
    } else {
      String str;
      switch (paramBoostType) {
        case ONE_STAR:
          str = String.format(paramBoostManager.context.getString(R.string.boost_friend), paramBoostManager.friendName);
          break;
        case TO_1_FAN:
          str = String.format(paramBoostManager.context.getString(R.string.boost_friend_to_first), Integer.valueOf(i), paramBoostManager.friendName);
          break;
        case MAX_STAR:
          str = String.format(paramBoostManager.context.getString(R.string.boost_friend_all_stars), paramBoostManager.friendName);
          break;
        default:
          str = null;
          break;
      }
      // A single star for oneself or for an already confirmed user is sent without asking again
      if ((paramBoostManager.ownerId != SysApplication.userId && paramBoostManager.ownerId != paramBoostManager.currentUserId) || paramBoostType != BoostType.ONE_STAR) {
        ConfirmDialogs.showAlert(SysApplication.getInstance().currentActivity, str, paramBoostManager.context.getString(R.string.BoostDBConfirm),
            new BoostConfirmedAction(paramBoostManager, paramLong, paramInt, paramBoostType));
      } else {
        paramBoostManager.addLiking2(paramLong, paramInt, paramBoostType);
      }
    }
  }

  private BoostManager() {
    this.context = SysApplication.getInstance();
    this.appConfig = (SysApplication.getInstance()).appConfig;
    this.preferences = this.appConfig.preferences;
  }
  
  public static BoostManager getInstance() {
    if (instance == null)
      instance = new BoostManager(); 
    return instance;
  }
  
  public static BoostManager getInstanceFor(ScreenType paramScreenType) {
    if (instance == null)
      instance = new BoostManager(); 
    // pageType is static, so setting it changes the screen used by every later boost's analytics
    // and purchase source, not only this caller's.
    pageType = paramScreenType;
    return instance;
  }
  
  /**
   * paramLong1 is the id the boost is sent for (notzzId when called from initOptionFromItem);
   * paramLong2 and paramInt are the owner's user id and current star count.
   */
  public final void initOption(LinearLayout paramLinearLayout, View paramView, long paramLong1, int paramInt, long paramLong2, String paramString, BoostListener paramBoostListener) {
    selectLayout(paramLinearLayout, paramView);
    // selectLayout has already hidden the previous bar, so an invalid owner or a zero count leaves
    // no bar shown.
    if ((paramLong2 <= 0L) || (paramInt <= 0)) {
      Log.e("BoostManager", "initOption ==> itemUserId:" + paramLong2 + ", itemStarCount:" + paramInt);
      return;
    }
    this.firstFanLayout = (LinearLayout)paramLinearLayout.findViewById(R.id.first_fan_layout);
    this.maximumHeartsLayout = (LinearLayout)paramLinearLayout.findViewById(R.id.maximum_hearts_layout);
    LinearLayout localLinearLayout = (LinearLayout)paramLinearLayout.findViewById(R.id.add_one_layout);
    this.firstFanStarsText = ((TextView)paramLinearLayout.findViewById(R.id.first_fan_stars_text_view));
    this.firstFanHeartsText = ((TextView)paramLinearLayout.findViewById(R.id.first_fan_hearts_text_view));
    this.maximumStarsText = ((TextView)paramLinearLayout.findViewById(R.id.maximum_stars_text_view));
    this.maximumHeartsText = ((TextView)paramLinearLayout.findViewById(R.id.maximum_hearts_text_view));
    this.friendName = paramString;
    this.ownerId = paramLong2;
    this.starCount = paramInt;
    this.listener = paramBoostListener;
    // The first-fan option is hidden when turned off, offers one star when no top fan is known, is
    // hidden when the owner already is top fan, and otherwise offers the gap plus one. Example:
    // top fan 30 and owner 12 give 19, while an owner at 40 gives -9, which showFirstFan hides.
    if (this.firstFanHidden) {
      this.firstFanLayout.setVisibility(View.GONE);
    } else if (this.boostItem == null) {
      showFirstFan(paramLong1, 1);
    } else if (this.boostItem.userId == paramLong2) {
      this.firstFanLayout.setVisibility(View.GONE);
    } else {
      showFirstFan(paramLong1, this.boostItem.starCount - paramInt + 1);
    }
    // Whole stars the balance can buy: (int) 125.0 / 10 = 12, so the option offers +12 for 120
    // hearts.
    int i = (int)Double.parseDouble(this.preferences.getString("Hearts", "0")) / 10;
    if (i <= 0) {
      this.maximumHeartsLayout.setVisibility(View.GONE);
    } else {
      showMaxHearts(paramLong1, i);
    }
    localLinearLayout.setOnClickListener(new BoostOneStarClickListener(this, paramLong1));
    paramView.setBackgroundResource(R.color.color_super_star_bar_background);
    paramLinearLayout.setVisibility(View.VISIBLE);
  }
  
  public final void initOptionFromItem(LinearLayout paramLinearLayout, View paramView, SuperStarBean paramSuperStarBean, BoostListener paramBoostListener) {
    initOption(paramLinearLayout, paramView, paramSuperStarBean.notzzId, paramSuperStarBean.starCount, paramSuperStarBean.userId, paramSuperStarBean.userName, paramBoostListener);
  }
  
  /**
   * The layout check guards both steps, so the view's background is reset only when a layout is
   * given.
   */
  public static void resetLayout(LinearLayout paramLinearLayout, View paramView) {
    if (paramLinearLayout != null)
      paramView.setBackgroundResource(0);
    if (paramLinearLayout != null)
      paramLinearLayout.setVisibility(View.GONE);
  }
  
  /**
   * Sends the boost unless one is already in flight. The flag stays set until BoostLikingCallback
   * clears it in onProgress or onFailure, so clicks made meanwhile are dropped silently.
   */
  final void addLiking2(long paramLong, int paramInt, BoostType paramBoostType) {
    new StringBuilder("addLiking(").append(paramLong).append(", ").append(paramInt).append(", ").append(paramBoostType).append(") addLiking:").append(this.addingLike);
    if (!this.addingLike) {
      this.addingLike = true;
      ServerApi.addSuperStar(false, paramLong, paramInt, this.ownerId, new BoostLikingCallback(this, paramLong, paramBoostType));
    }
  }
  
  /**
   * Keeps a single bar open: the previous one is hidden and its background cleared before the new
   * pair is remembered.
   */
  public final void selectLayout(LinearLayout paramLinearLayout, View paramView) {
    if (this.selectedLayout != null)
      this.selectedLayout.setVisibility(View.GONE);
    if (this.selectedView != null)
      this.selectedView.setBackgroundResource(0);
    this.selectedLayout = paramLinearLayout;
    this.selectedView = paramView;
  }
  
  /**
   * A new top-fan item turns the first-fan option back on.
   */
  public final void setBoostItem(SuperStarBean paramSuperStarBean) {
    this.boostItem = paramSuperStarBean;
    this.firstFanHidden = false;
  }
  
  final void showFirstFan(long paramLong, int paramInt) {
    if (paramInt > 0) {
      this.firstFanStarsText.setText(formatStars(paramInt));
      this.firstFanHeartsText.setText(String.valueOf(paramInt * 10));
      this.firstFanLayout.setVisibility(View.VISIBLE);
      this.firstFanLayout.setOnClickListener(new BoostFirstFanClickListener(this, paramInt, paramLong));
      return;
    }
    this.firstFanLayout.setVisibility(View.GONE);
  }
  
  final void showMaxHearts(long paramLong, int paramInt) {
    if (paramInt > 0) {
      this.maximumStarsText.setText(formatStars(paramInt));
      this.maximumHeartsText.setText(String.valueOf(paramInt * 10));
      this.maximumHeartsLayout.setVisibility(View.VISIBLE);
      this.maximumHeartsLayout.setOnClickListener(new BoostMaxHeartsClickListener(this, paramInt, paramLong));
      return;
    }
    this.maximumHeartsLayout.setVisibility(View.GONE);
  }

  AppConfig appConfig;
  final Context context;
  public static BoostManager instance = null;
  static ScreenType pageType = null;
  SuperStarBean boostItem;
  public boolean firstFanHidden;
  LinearLayout firstFanLayout;
  private TextView firstFanStarsText;
  private TextView firstFanHeartsText;
  private TextView maximumStarsText;
  private TextView maximumHeartsText;
  LinearLayout maximumHeartsLayout;
  BoostListener listener;
  SharedPreferences preferences;
  int starCount;
  long ownerId;
  /**
   * The last owner id confirmed through BoostConfirmedAction; one-star boosts to this owner skip
   * the dialog.
   */
  long currentUserId;
  boolean addingLike;
  String friendName;
  private LinearLayout selectedLayout;
  private View selectedView;
  
  /**
   * Short label for a star count: 1 or less shows +1, below 1000 shows +N, and larger counts show
   * thousands with one truncated decimal, so 1250 gives +1.2K, 3050 gives +3K and 12999 gives
   * +12.9K.
   */
  private static String formatStars(int paramInt) {
    int i = paramInt / 1000;
    int j = paramInt % 1000 / 100;
    String str = null;
    if (paramInt <= 1) {
      str = "+1";
    } else if (paramInt < 1000){
      str = "+" + paramInt;
    } else {
      if (j > 0) {
        str = "+" + i + "." + j + "K";
      }
      else {
          str = "+" + i + "K";
      }
    }
    return str;
  }
   
}
