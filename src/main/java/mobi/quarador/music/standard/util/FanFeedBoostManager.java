/*
 * Coordinates superstar boosts on fan feed posts. It fills the boost bar and popup options with
 * star counts and heart prices, and wires their clicks to listeners that check hearts and call
 * back into confirmBoost or showNoStarsDialog. The boost request itself goes out through
 * MembershipManager. The shared instance keeps state that the listener and callback classes read
 * and write: targetUserId, the fan confirmed last, and boostRunning, which allows one request at a
 * time until BoostRequestCallback clears it. addStars, featureBoostButton and boost run the same
 * flow without views.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import quarador.android.a090manika.R;

import mobi.quarador.music.api.MembershipManager;
import mobi.quarador.music.api.TaskCallback;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.FanFeedBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.util.listener.ClickActionListener;

/**
 * FanFeed超级星星操作管理器
 */
public final class FanFeedBoostManager {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static FanFeedBoostManager instance;
	public static FanFeedBoostManager getInstance() {
		if (instance == null) instance = new FanFeedBoostManager();
		return instance;
	}
	
	private String tag = "FanFeedBoostManager";
	// 最近确认过加星的用户id，再次为其加一颗星时不再弹出确认
	long targetUserId;
	/**
	 * Set when a request is sent and cleared when BoostRequestCallback reports success or failure.
	 * While it is set, addSuperStar2 ignores calls.
	 */
	boolean boostRunning = false;
	
	/**
	 * Hides the boost layout and clears the bar background, the reverse of what bindBoostViews
	 * sets; either view may be null.
	 */
	public static void resetFanViews(View superStarLayout, View superStarBar) {
		if (superStarLayout != null) {
			superStarLayout.setVisibility(View.GONE);
		}
		if (superStarBar != null) {
			superStarBar.setBackgroundResource(0);
		}
	}
	/**
	 * Does nothing for a null user; otherwise superStarLayout and superStarBar must be non-null.
	 * Each option shows its star count and a price of ten hearts per star, so maxStar 12 shows
	 * 120. A count of zero or less hides that option.
	 */
	public final void bindBoostViews(Context context, SuperStarBean user, View superStarLayout, View superStarBar, int maxStar, ClickActionListener clickListFirstFan, int maxAmount, ClickActionListener clickListMaxAmount, ClickActionListener clickListAddOne) {
		if (user != null) {
			final long userId = user.userId;
			String shortName = user.userName;
			new StringBuilder("user - id: ").append(userId)
				.append(", name: ").append(shortName)
				.append(", #1 star: ").append(maxStar).append(", maxStar: ").append(maxAmount);
			
			LinearLayout firstFanLayout = (LinearLayout) superStarLayout.findViewById(R.id.first_fan_layout);
			if (maxStar <= 0) {
				firstFanLayout.setVisibility(View.GONE);
			} else {
				TextView superStarFirstText = (TextView) superStarLayout.findViewById(R.id.first_fan_stars_text_view);
				superStarFirstText.setText(FeedUtil.formatCount(maxStar, true));
				TextView superStarFirstPrice = (TextView) superStarLayout.findViewById(R.id.first_fan_hearts_text_view);
				superStarFirstPrice.setText(String.valueOf(maxStar * 10));
				firstFanLayout.setVisibility(View.VISIBLE);
				// With a null listener the option stays visible but cannot be clicked.
				firstFanLayout.setOnClickListener(clickListFirstFan == null ? null : new FirstFanClickListener(this, clickListFirstFan, maxStar, shortName, context, user));
			}
			
			LinearLayout maximumHeartsLayout = (LinearLayout) superStarLayout.findViewById(R.id.maximum_hearts_layout);
			if (maxAmount <= 0) {
				maximumHeartsLayout.setVisibility(View.GONE);
			} else {
				TextView superStarMaxText = (TextView) superStarLayout.findViewById(R.id.maximum_stars_text_view);
				superStarMaxText.setText(FeedUtil.formatCount(maxAmount, true));
				TextView superStarMaxPrice = (TextView) superStarLayout.findViewById(R.id.maximum_hearts_text_view);
				superStarMaxPrice.setText(String.valueOf(maxAmount * 10));
				maximumHeartsLayout.setVisibility(View.VISIBLE);
				maximumHeartsLayout.setOnClickListener(clickListMaxAmount == null ? null : new MaxFanClickListener(this, clickListMaxAmount, shortName, context, user, maxAmount));
			}
			
			LinearLayout addOneLayout = (LinearLayout) superStarLayout.findViewById(R.id.add_one_layout);
			// The add-one option is never hidden here and is wired every time, so clickListAddOne
			// must be non-null.
			addOneLayout.setOnClickListener(new AddOneClickListener(this, clickListAddOne, userId, shortName, context, user));
			superStarBar.setBackgroundResource(R.color.color_super_star_bar_background);
			superStarLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Empty or null content means no prompt, and the boost is sent at once. Otherwise content is
	 * shown with a confirm button, and BoostConfirmCallback starts the boost on confirm.
	 */
	final void confirmBoost(Context ctx, SuperStarBean user, int stars, String content, ClickActionListener clickListConfirm) {
		if (TextUtils.isEmpty(content)) {
			addSuperStar2(user, stars, clickListConfirm);
		} else {
			ConfirmDialogs.showAlert(ctx, content, SysApplication.getInstance().getString(R.string.BoostDBConfirm), new BoostConfirmCallback(this, user, stars, clickListConfirm));
		}
	}
	
	/**
	 * Offers buying hearts. NoStarsCallback keeps stars and content so the same boost can be
	 * offered again after the purchase.
	 */
	final void showNoStarsDialog(Context ctx, SuperStarBean user, int stars, String content, ClickActionListener clickListNoStars) {
		ConfirmDialogs.showAlert(ctx, SysApplication.getInstance().getString(R.string.boost_no_stars), SysApplication.getInstance().getString(R.string.boost_no_stars_button), new NoStarsCallback(this, stars, ctx, user, content, clickListNoStars));
	}
	
	/**
	 * Returns silently while another boost runs, so clickList hears nothing for that call.
	 */
	public final void addSuperStar2(SuperStarBean user, int stars, ClickActionListener clickList) {
		new StringBuilder("addSuperStar() ==> isBoostRunning: ").append(boostRunning);
		if (boostRunning) return;
		boostRunning = true;
		MembershipManager.getInstance().taskSuperstarBoost(user.notzzId, user.userId, stars, new BoostRequestCallback(this, user, clickList));
	}
	
	/**
	 * Same as bindBoostViews but for the popup's content view. It uses the Self listeners, whose
	 * prompts name no fan. A null popup or content view leaves everything untouched. The popup's
	 * own visibility is not changed here.
	 */
	public final void bindPopupViews(Context context, SuperStarBean user, PopupWindow popupWindow, int maxStar, ClickActionListener clickListFirstFan, int maxAmount, ClickActionListener clickListMaxAmount, ClickActionListener clickListAddOne) {
		if (popupWindow != null) {
			View popupView = popupWindow.getContentView();
			if (popupView != null) {
				LinearLayout firstFanLayout = (LinearLayout) popupView.findViewById(R.id.first_fan_layout);
				if (maxStar <= 0) {
					firstFanLayout.setVisibility(View.GONE);
				} else {
					TextView superStarFirstText = (TextView) popupView.findViewById(R.id.first_fan_stars_text_view);
					superStarFirstText.setText(FeedUtil.formatCount(maxStar, true));
					TextView superStarFirstPrice = (TextView) popupView.findViewById(R.id.first_fan_hearts_text_view);
					superStarFirstPrice.setText(String.valueOf(maxStar * 10));
					firstFanLayout.setVisibility(View.VISIBLE);
					firstFanLayout.setOnClickListener(clickListFirstFan == null ? null : new SelfFirstClickListener(this, clickListFirstFan, context, user, maxStar));
				}
				
				LinearLayout maximumHeartsLayout = (LinearLayout) popupView.findViewById(R.id.maximum_hearts_layout);
				if (maxAmount <= 0) {
					maximumHeartsLayout.setVisibility(View.GONE);
				} else {
					TextView superStarMaxText = (TextView) popupView.findViewById(R.id.maximum_stars_text_view);
					superStarMaxText.setText(FeedUtil.formatCount(maxAmount, true));
					TextView superStarMaxPrice = (TextView) popupView.findViewById(R.id.maximum_hearts_text_view);
					superStarMaxPrice.setText(String.valueOf(maxAmount * 10));
					maximumHeartsLayout.setVisibility(View.VISIBLE);
					maximumHeartsLayout.setOnClickListener(clickListMaxAmount == null ? null : new SelfMaxClickListener(this, clickListMaxAmount, context, user, maxAmount));
				}
				
				LinearLayout addOneLayout = (LinearLayout) popupView.findViewById(R.id.add_one_layout);
				// clickListAddOne must be non-null, as SelfAddOneClickListener calls it on every
				// tap.
				addOneLayout.setOnClickListener(new SelfAddOneClickListener(this, clickListAddOne, context, user));
			}
		}
		
	}

	/**
	 * Popup for boosting oneself whose options only run the given actions; a null action leaves
	 * that option unclickable.
	 */
	public final void bindPopupViews(Context context, SuperStarBean user, PopupWindow popupWindow, int maxStar, final Runnable firstFanAction,
			int maxAmount, final Runnable maxAmountAction, final Runnable addOneAction) {
		FeedUtil.bindBoostPopupButtons(popupWindow, maxStar, firstFanAction == null ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				firstFanAction.run();
			}
		}, maxAmount, maxAmountAction == null ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				maxAmountAction.run();
			}
		}, addOneAction == null ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addOneAction.run();
			}
		});
	}

	/**
	 * Popup for boosting oneself with plain click listeners for the top-spot and all-hearts
	 * options; dismissListener hears when the popup closes.
	 */
	public final void bindPopupViews(Context context, SuperStarBean user, final PopupWindow popupWindow, int maxStar, View.OnClickListener firstFanListener,
			int maxAmount, View.OnClickListener maxAmountListener, final ConfirmDialogs.OnAlertDialogDismiss dismissListener) {
		// Null fills the add-one position, as the other overload does when addOneAction is null.
		FeedUtil.bindBoostPopupButtons(popupWindow, maxStar, firstFanListener, maxAmount, maxAmountListener, null);
		if (popupWindow != null && dismissListener != null) {
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// Every dismissal reports true, whether or not an option was chosen.
					dismissListener.onDismiss(true);
				}
			});
		}
	}

	/**
	 * Boosts user by stars without asking; callback hears the boosted user on success and
	 * onFailure otherwise, also when another boost is still running.
	 */
	public final void boost(final SuperStarBean user, int stars, final TaskCallback callback) {
		// This check is needed because addSuperStar2 returns without any callback when busy.
		if (boostRunning) {
			callback.onFailure();
			return;
		}
		// Maps the listener's results: onPlayClick means success, while onPauseClick and
		// onStopClick mean failure. onClick has no role here.
		addSuperStar2(user, stars, new ClickActionListener() {
			@Override
			public void onPlayClick() {
				callback.onSuccess(user);
			}

			@Override
			public void onPauseClick() {
				callback.onFailure();
			}

			@Override
			public void onStopClick() {
				callback.onFailure();
			}

			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * The current user's own superstar entry on a fan feed post, built from the stored profile
	 * the first time.
	 */
	static SuperStarBean selfSuperStar(FanFeedBean feed) {
		// Cached per post and user, so later calls for the same post return the same bean, and its
		// star count accumulates across boosts.
		SysApplication app = SysApplication.getInstance();
		SuperStarBean self = app.getSuperStar(feed.postId, SysApplication.userId);
		if (self == null) {
			self = new SuperStarBean();
			self.notzzId = feed.postId;
			self.userId = SysApplication.userId;
			self.loadMyInfo();
			app.putSuperStar(feed.postId, SysApplication.userId, self);
		}
		return self;
	}

	/**
	 * Boosts oneself on a fan feed post by stars plus extraStars, for the popup option named
	 * optionName: the top-spot and all-hearts options ask first, adding one does not, and too few
	 * hearts offer the purchase instead.
	 */
	public final void addStars(Context context, FanFeedBean feed, int stars, String optionName, int extraStars) {
		// Worked number: 7 stars plus 3 extra sends one 10-star boost. A total of zero or less
		// does nothing.
		int total = stars + extraStars;
		if (total <= 0) {
			return;
		}
		String boostText;
		// Any other optionName, including null, leaves boostText null, so the boost is sent
		// without a prompt when hearts suffice.
		if (FeedUtil.BOOST_TOP1.equals(optionName)) {
			boostText = String.format(context.getString(R.string.boost_self_to_first), total);
		} else if (FeedUtil.FEATURE_MY_HEARTS.equals(optionName)) {
			boostText = context.getString(R.string.boost_self_all_stars);
		} else {
			boostText = null;
		}
		SuperStarBean self = selfSuperStar(feed);
		if (FeedUtil.hasEnoughHearts(total)) {
			// A null listener is fine here, because each callback checks it before use.
			confirmBoost(context, self, total, boostText, null);
		} else {
			showNoStarsDialog(context, self, total, boostText, null);
		}
	}

	/**
	 * The top-spot option: boosts oneself by as many stars as passing the post's first fan takes.
	 */
	public final void featureBoostButton(Context context, FanFeedBean feed, String optionName, int extraStars) {
		// The stars come from FeedUtil, given the post's first superstar and the user's own count
		// so far.
		int stars = FeedUtil.computeBoostTop1Stars(FeedUtil.firstSuperstar(feed), SysApplication.userId, feed.selfSuperstarCount);
		addStars(context, feed, stars, optionName, extraStars);
	}

	/**
	 * Buys the chosen hearts product for a boost on feed; the purchase goes through the billing
	 * flow, which grants nothing until the store confirms the purchase.
	 */
	public final void purchase(Context context, FanFeedBean feed, String productId) {
		new StringBuilder("purchase - feed: ").append(feed == null ? 0L : feed.postId).append(", product: ").append(productId);
		// An empty or null product id buys nothing.
		if (TextUtils.isEmpty(productId)) {
			return;
		}
		// The shared IapManager is obtained with BOOST_FROM_COMMENT as its source and an amount of
		// zero.
		IapManager manager = IapManager.getInstance(BoostSource.BOOST_FROM_COMMENT, 0, null);
		manager.purchase(productId);
	}
}
