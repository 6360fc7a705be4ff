/*
 * Shows the replies to one comment on a post and lets the user reply with text or a sticker and
 * boost the post. onCreate reads the comment from the intent's "comment" bundle into commentInfo
 * and closes the screen when either id is missing. It then wires the list, input field and
 * buttons, and initNotzz finds or fetches the post for the boost state. commentInfo, notzzBean and
 * the flags notzzLoading, addLiking and loadingMore are shared by the methods and nested
 * listeners. The package-level static methods give other classes a way to reach private members,
 * and onBackPressed hands changes back to the caller as an activity result.
 */
package mobi.quarador.music.standard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talmetec.model.EventParams;
import com.talmetec.model.Source;
import com.refresh.LoadMoreRecyclerView;

import quarador.android.a090manika.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.quarador.music.aggregate.PermissionHelper;
import mobi.quarador.music.aggregate.Priority;
import mobi.quarador.music.aggregate.SongListListener;
import mobi.quarador.music.api2.CommentType;
import mobi.quarador.music.api2.StickerCheckListener;
import mobi.quarador.music.api2.StickerCheckTask;
import mobi.quarador.music.api2.ReplyUploadTask;
import mobi.quarador.music.api2.ServerApi;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.CommentBean;
import mobi.quarador.music.standard.domain.CommentReplyBean;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.event.StringHolder;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.adapter.CommentReplyAdapter;
import mobi.quarador.music.standard.popup.KeyboardListener;
import mobi.quarador.music.standard.popup.StickerPanel;
import mobi.quarador.music.standard.popup.StickerSelectListener;
import mobi.quarador.music.standard.util.AppUtils;
import mobi.quarador.music.standard.util.ConfirmDialogs;
import mobi.quarador.music.standard.util.FeedUtil;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.SubsManager;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.cooldown.CooldownManager;
import mobi.quarador.music.standard.util.fan2fan.F2FUtil;
import mobi.quarador.music.standard.util.frequency.FrequencyUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentReplyActivity extends BaseDrawerActivity implements SongListListener {
	/**
	 * Root layout of the screen: it gets the app background bitmap and anchors both the sticker
	 * panel and the boost menu.
	 */
	@BindView(R.id.main_cover_layout)
    RelativeLayout mainCoverLayout;

	@BindView(R.id.comment_swipelayout)
	public SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * sendButton and articonButton share one place in the input bar; showSendButton keeps exactly
	 * one of them visible.
	 */
	@BindView(R.id.boost_button)
	ImageView sendButton, articonButton, boostButton;
    @BindView(R.id.comment_recyclerview)
    LoadMoreRecyclerView recyclerView;
    @BindView(R.id.comment_edit_layout)
    LinearLayout commentEditLayout;
	@BindView(R.id.comment_editText)
	public EditText editText;
	@BindView(R.id.comment_my_star_count)
	TextView myStarCountView;
    /**
     * Read only by onBackPressed: boostChanged decides the result first, and replyChanged is used
     * only when boostChanged is false.
     */
    public boolean boostChanged, replyChanged;

    /**
     * Created on the first back press that has to collapse an expanded reply, then reused.
     */
    private Handler handler;

    private LinearLayoutManager layoutManager = new LinearLayoutManager(this);

    CommentReplyAdapter adapter;
    /**
     * Static, so its value is shared by every instance; onCreate clears it and reloadReplies sets
     * it, and while it is true loadMore only stops the refresh spinner.
     */
    public static boolean initialLoad;
    /**
     * While true, loadMore does nothing at all.
     */
    public boolean loadingMore;
    boolean keyboardShown;

    /**
     * The comment being replied to, filled from the intent bundle in onCreate and passed to the
     * adapter; its boostCount holds the total reply count read from "replyCount".
     */
    CommentBean commentInfo = new CommentBean();

	/**
	 * States of the storage-permission flow kept in permissionState: 0 and 1 both make
	 * setPermissionState check storage access again, while 2 gives up on stickers and makes the
	 * articon button open the keyboard.
	 */
	private final int STATE_DEFAULT = 0;
	private final int STATE_STORAGE_PENDING = 1;
	private final int STATE_KEYBOARD = 2;

	/**
	 * Decides how a denial is handled in onSongsRemoved: a denial in state 0 shows an explanation,
	 * and a denial in any other state switches to the keyboard fallback.
	 */
	private int permissionState = STATE_DEFAULT;

	/**
	 * Superstar data keyed by user id, filled as downloads for reply authors succeed.
	 */
	Map<Long, SuperStarBean> userCache = new HashMap<>();

	static void setImage(ImageView view, int resId) {
		view.setImageResource(resId);
	}

	static void boostWithConfirm(CommentReplyActivity activity, int count, String url) {
		activity.confirmBoost(count, url);
	}

	/**
	 * Ignored while a load started by loadNotzz is still running; otherwise initialLoad is raised
	 * so loadMore holds off, and the replies for this post are fetched again.
	 */
	static void reloadReplies(CommentReplyActivity activity, long commentId) {
		if (!activity.notzzLoading) {
			initialLoad = true;
			activity.loadNotzz(activity.commentInfo.id, commentId);
		}
	}

	/**
	 * Sends with a null media path, which is passed unchanged to the upload task as its execute
	 * argument.
	 */
	static void sendReplyWithoutMedia(CommentReplyActivity activity, long notzzId, long commentId, long userId,
	                                  String message, CommentType type) {
		activity.sendReply(notzzId, commentId, userId, message, type, null);
	}

	/**
	 * Only the part after the last dot is cut: "pack.star.png" becomes "pack.star". A name with no
	 * dot gives lastIndexOf -1, and substring(0, -1) throws StringIndexOutOfBoundsException.
	 */
	static void lookUpFile(CommentReplyActivity activity, String path) {
		// the task is given the file name without its extension
		new StickerCheckTask(new RefreshStickerPanelListener(activity))
				.execute(new String[]{path.substring(0, path.lastIndexOf("."))});
	}

	static void toggleSendButton(CommentReplyActivity activity, boolean send) {
		activity.showSendButton(send);
	}

	static void addLike(CommentReplyActivity activity, boolean isAuto, int count) {
		activity.addLike2(isAuto, count);
	}

	/**
	 * An empty or all-space field does nothing and is left as it is; otherwise the field and the
	 * stored mentions are cleared even when the cooldown refuses the post.
	 */
	static void sendMessage(CommentReplyActivity activity) {
		String text = activity.editText.getText().toString().trim();
		if (!TextUtils.isEmpty(text)) {
			activity.hideKeyboard();
			// collapse runs of blank lines into a single blank line
			while (text.contains("\n\n\n")) {
				text = text.replace("\n\n\n", "\n\n");
			}
			SysApplication.getInstance().trackingCenter.trackEventWithProps("ReplyInputSendTap", new EventParams()
					.setPostId(activity.commentInfo.id)
					.setCommentId(activity.commentInfo.commentId));
			if (CooldownManager.getInstance()
					.canPostComment(text, activity, activity.editText, activity.articonButton, activity.sendButton)) {
				// The mention data built from the final text goes to sendReply in the media-path
				// slot, so the upload task receives it as its execute argument.
				String mentionData = F2FUtil.getInstance().composeComment(text).toString();
				activity.sendReply(activity.commentInfo.id, activity.commentInfo.commentId, activity.commentInfo.userId,
						text, CommentType.Message, mentionData);
				// These analytics fields are written only after a reply has been handed to
				// sendReply.
				AmplitudeUtils.writeData("Post_Id", String.valueOf(activity.commentInfo.id));
				AmplitudeUtils.writeData("User_Id", String.valueOf(activity.commentInfo.userId));
				AmplitudeUtils.writeData("Account_Type", activity.commentInfo.isArtist() ? "Artist" : "User");
				AmplitudeUtils.resetCommentReply();
			}
			activity.editText.setText("");
			F2FUtil.getInstance().clearMentions();
		}
	}

	static void promptNoStars(CommentReplyActivity activity, int count, String url) {
		activity.showNoStarsDialog(count, url);
	}

	/**
	 * Reads notzzBean.notzzId, so notzzBean must be non-null here; it stays null until it is
	 * assigned, as in initNotzz.
	 */
	static void trackBoostTap(CommentReplyActivity activity, boolean boosted) {
		SysApplication.getInstance().trackingCenter.trackEventWithProps("ReplyInputBoostTap", new EventParams()
				.setPostId(activity.notzzBean.notzzId)
				.setBoosted(boosted));
	}

	/**
	 * Lifts the guard that makes reloadReplies skip; the result is always false.
	 */
	static boolean clearNotzzLoading(CommentReplyActivity activity) {
		activity.notzzLoading = false;
		return false;
	}

	/**
	 * Any expanded reply is collapsed first, and a popup that is already showing is reused rather
	 * than opened again.
	 */
	static void showBoostMenu(CommentReplyActivity activity) {
		if (activity.adapter != null) {
			activity.adapter.collapseExpanded();
		}
		if (activity.boostMenu == null || !activity.boostMenu.isShowing()) {
			activity.boostMenu = FeedUtil.showBoostPopup(activity);
		}
		List<SuperStarBean> superstars = activity.notzzBean.superStarList;
		int boostCount;
		// Boost needed to take the top slot. With a top starCount of 10 and myStarCount 4 it is
		// 10 - 4 + 1 = 7. It is 0 when the top entry is the user, which leaves that option without
		// a listener. An empty list needs 1.
		if (superstars.size() > 0) {
			SuperStarBean first = superstars.get(0);
			boostCount = first.userId == SysApplication.userId
					? 0 : first.starCount - activity.notzzBean.myStarCount + 1;
		} else {
			boostCount = 1;
		}
		// Hearts are stored as a decimal string; the cast binds before the division, so "35.7"
		// gives 35 and then 35 / 10 = 3. With fewer than 10 hearts, or no stored value, the result
		// is 0 and that option gets no listener.
		int heartCount = (int) Double.parseDouble(PreferenceManager.getDefaultSharedPreferences(SysApplication.getInstance())
				.getString("Hearts", "0")) / 10;
		FeedUtil.bindBoostPopupButtons(activity.boostMenu, boostCount,
				boostCount <= 0 ? null : new CommentReplyActivity$18(activity, boostCount), heartCount,
				heartCount > 0 ? new CommentReplyActivity$19(activity, heartCount) : null,
				new CommentReplyActivity$20(activity));
		View contentView = activity.boostMenu.getContentView();
		// measure(0, 0) asks for the content's natural size, because the popup's height is needed
		// before it can be placed.
		contentView.measure(0, 0);
		int[] location = new int[2];
		activity.commentEditLayout.getLocationInWindow(location);
		// Gravity 0 with y set to the input bar's top minus the popup height puts the popup's
		// bottom edge on the bar: with the bar at y 1500 and a popup 400 high, y is 1100.
		activity.boostMenu.showAtLocation(activity.mainCoverLayout, 0, 0, location[1] - contentView.getMeasuredHeight());
	}

	/**
	 * Lifts the guard set by addLike2 so the next boost can be sent; the result is always false.
	 */
	static boolean clearAddLiking(CommentReplyActivity activity) {
		activity.addLiking = false;
		return false;
	}

	/**
	 * Each tap is tracked together with whether the user has enough hearts, then leads to the
	 * boost confirmation or, when short, to the no-stars dialog.
	 */
	static void onBoostMenuItemTap(CommentReplyActivity activity, int count, String url, String itemName) {
		boolean enoughStars = FeedUtil.hasEnoughHearts(count);
		SysApplication.getInstance().trackingCenter.trackEventWithProps("ReplyInputBoostMenuItemTap", new EventParams()
				.setPostId(activity.commentInfo.id)
				.setCommentId(activity.commentInfo.commentId)
				.setEnough(enoughStars)
				.setOptionName(itemName));
		if (enoughStars) {
			activity.confirmBoost(count, url);
		} else {
			activity.showNoStarsDialog(count, url);
		}
	}

	/**
	 * Subscription results are tried first; the billing helper sees the result only when
	 * SubsManager did not take it and the helper exists.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		new StringBuilder("onActivityResult() - requestCode: ").append(requestCode).append(", resultCode: ").append(resultCode);
		if (!SubsManager.handleActivityResult(requestCode, resultCode, data)) {
			if (IapManager.billingHelper != null && IapManager.billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			}
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notzz_comment_list);

		activity = this;
		initialLoad = false;
		// Views are bound here, so no bound view may be touched above this line.
		ButterKnife.bind(this);
	    setupHeader(false, "#10ececec", R.drawable.menu_back);
		SysApplication.getInstance().setBackgroundBitmap(mainCoverLayout);

	    ((TextView) findViewById(R.id.backpress_pagename)).setText(getResources().getText(R.string.reply));

        // EventBus throws when a subscriber registers twice, hence the check.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        long mentionUserId = 0;
        String mentionName = null;

        Intent intent = getIntent();

        if(intent != null && intent.hasExtra("comment")) {
        	mentionUserId = intent.getLongExtra("mentionUserId", 0);
        	mentionName = intent.getStringExtra("mentionName");
			// Only keys present in the bundle are copied; a field whose key is missing keeps the
			// value CommentBean starts with.
			Bundle comment = intent.getExtras().getBundle("comment");

			if(comment != null) {
				Set<String> keys = comment.keySet();
	        	for(String key : keys) {
	        		switch (key) {
						case "commentId":
							commentInfo.commentId = comment.getLong("commentId");
							break;
						case "notzzId":
							commentInfo.id = comment.getLong("notzzId");
							break;
						case "userId":
							commentInfo.userId = comment.getLong("userId");
							break;
						case "time":
							commentInfo.createTime = comment.getLong("time");
							break;
						case "articon":
							commentInfo.image = comment.getString("articon");
							break;
						case "message":
							commentInfo.message = comment.getString("message");
							break;
						case "nickName":
							commentInfo.nickName = comment.getString("nickName");
							break;
						case "userIcon":
							commentInfo.icon = comment.getString("userIcon");
							break;
						case "isArtist":
							// The boolean is stored as an account type: true becomes 1, false 0.
							commentInfo.accountType = comment.getBoolean("isArtist") ? 1 : 0;
							break;
						case "replyCount":
							// The reply count goes into boostCount; loadMore compares the loaded
							// replies with it and onBackPressed returns it as "replyCount".
							commentInfo.boostCount = comment.getInt("replyCount");
							break;
						case "msg":
							commentInfo.thumbnail = comment.getString("msg");
							break;
						default:
							break;
					}
	        	}
	        	// The replies always start as an empty list here, whatever the bundle holds.
	        	commentInfo.replies = new ArrayList<>();
			}
        }

        final long notzzId = commentInfo.id;
        final long commentId = commentInfo.commentId;
        // Without a positive post id and comment id nothing can be loaded, so the screen closes
        // before any view is wired.
        if (commentId <= 0 || notzzId <= 0) {
	        finish();
	        return;
        }

	    // With a reply count of 0 nothing is fetched and the list starts empty.
	    if (commentInfo.boostCount > 0) {
		    loadNotzz(notzzId, commentId);
	    }

		findViewById(R.id.comment_video_layout).setVisibility(View.GONE);
		showSendButton(true);
	    editText.setTypeface(SysApplication.typeface, Typeface.NORMAL);
		editText.setHint(R.string.reply);
		editText.setOnClickListener(new ReplyInputTapListener(this));
        editText.addTextChangedListener(new CommentReplyActivity$12(this));

        // A mention is pre-filled only when both a positive user id and a non-empty name were
        // passed.
        if(mentionUserId > 0 && !TextUtils.isEmpty(mentionName)) {
            F2FUtil.getInstance().setMention(mentionUserId, mentionName, editText, true);
        }

        adapter = new CommentReplyAdapter(this, commentInfo);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnLayoutChangeListener(new CommentReplyActivity$23(this));
        recyclerView.setOnLoadingListener(new CommentReplyActivity$24(this));
        recyclerView.addScrollListener(new CommentReplyActivity$25(this));
	    mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        mSwipeRefreshLayout.setOnRefreshListener(new CommentReplyActivity$26(this));

		// With storage access the sticker panel is built at once; without it the articon button
		// gets a separate listener instead.
		if (PermissionHelper.hasPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
			setupInputPopup();
		} else {
			articonButton.setOnClickListener(new CommentReplyActivity$27(this));
		}
		F2FUtil.getInstance().addMentionWatcher(editText, this);

        // Non-subscribers are limited to 500 characters; setFilters replaces any filters the field
        // had.
        if(!SysApplication.getInstance().isSubscribed()) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(500);
            editText.setFilters(filterArray);
        }

	    sendButton.setOnClickListener(new CommentReplyActivity$28(this));
		AppUtils.expandTouchArea(sendButton, 100, 50, 100, 100);
		AppUtils.expandTouchArea(articonButton, 100, 50, 100, 100);
		AppUtils.expandTouchArea(boostButton, 100, 100, 100, 50);

	    // Runs last, after the buttons are bound, since it may call updateBoostState straight
	    // away.
	    initNotzz();
    }

	/**
	 * true shows the send button, false the articon button; never both at once.
	 */
	private void showSendButton(boolean send) {
    	if (send) {
		    sendButton.setVisibility(View.VISIBLE);
		    articonButton.setVisibility(View.GONE);
	    } else {
		    sendButton.setVisibility(View.GONE);
		    articonButton.setVisibility(View.VISIBLE);
	    }
	}

    /**
     * The source is counted once: the fromPage extra is removed after it is read, so a later
     * resume of the same screen reports organic. Unknown fromPage values stay in the intent and
     * also count as organic.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Intent intent = getIntent();
	    Source source = Source.organic;
        if (intent != null && intent.hasExtra("fromPage")) {
            String fromPage = intent.getStringExtra("fromPage");
            if ("ACTION".equalsIgnoreCase(fromPage)) {
	            source = Source.activity;
	            intent.removeExtra("fromPage");
            } else if ("DEEP_LINK".equalsIgnoreCase(fromPage)) {
	            source = Source.deeplink;
	            intent.removeExtra("fromPage");
            }
        }

        SysApplication.getInstance().trackingCenter.trackEventWithProps("ReplyPV", new EventParams()
		    .setPostCommentSource(commentInfo.id, commentInfo.commentId, source));
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	/**
	 * Request code 300 matches the priority value on this method.
	 */
	@Priority(priority = 300)
	private void checkWriteExternalStorage() {
		String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if (PermissionHelper.hasPermissions(this, permissions)) {
			setupInputPopup();
		} else {
			PermissionHelper.requestPermissions(this, 300, permissions);
		}
	}

	@Override
	public final void onSongsAdded(int requestCode, List<String> list) {
		new StringBuilder("onPermissionsGranted:").append(requestCode).append(":").append(list.size());
	}

	/**
	 * Denial path: in state 0 an alert explains why storage is needed; in any other state the
	 * articon button falls back to opening the keyboard.
	 */
	@Override
	public final void onSongsRemoved(int requestCode, List<String> list) {
		new StringBuilder("onPermissionsDenied:").append(requestCode).append(":").append(list.size());
		if (permissionState == STATE_DEFAULT) {
			ConfirmDialogs.showAlert(this, getString(R.string.permission_storage),
					getString(R.string.ok), new CommentReplyActivity$29(this));
		} else {
			setPermissionState(STATE_KEYBOARD);
		}
	}

	/**
	 * Stores the state and acts on it at once; states 0 and 1 both recheck the permission, and
	 * when access is already granted the sticker panel is set up straight away.
	 */
	final void setPermissionState(int state) {
		permissionState = state;
		switch (permissionState) {
			case STATE_DEFAULT:
			case STATE_STORAGE_PENDING:
				checkWriteExternalStorage();
				break;
			case STATE_KEYBOARD:
				// The articon button now only shows the keyboard, because stickers need storage
				// access.
				articonButton.setImageResource(R.drawable.keyboard_icon);
				articonButton.setOnClickListener(new ShowKeyboardListener(this));
				break;
			default:
				break;
		}
	}

	/**
	 * Null until setupInputPopup runs, so the listeners that use it without a null check are
	 * attached only there.
	 */
	StickerPanel inputPopup;
	/**
	 * Set by addLike2 before it calls the server; further calls are dropped until clearAddLiking
	 * resets it.
	 */
	boolean addLiking;

    private void setupInputPopup() {
        inputPopup = new StickerPanel(mainCoverLayout, this, true);
		inputPopup.addLayoutListener();
		inputPopup.setOnDismissListener(new StickerPanelDismissListener(this));
        inputPopup.pagerListener = new KeyboardClosedListener(this);
        inputPopup.fileListener = new SendStickerListener(this);
        articonButton.setOnClickListener(new StickerButtonListener(this));
		editText.setOnTouchListener(new ReplyFieldTouchListener(this));

		// The "isPopupKeyboard" extra opens the keyboard on entry; since it lives here, it takes
		// effect only once storage access is granted.
		if (getIntent() != null && getIntent().hasExtra("isPopupKeyboard")) {
			boolean isPopupKeyboard = getIntent().getExtras().getBoolean("isPopupKeyboard", false);
			if (isPopupKeyboard) {
				editText.requestFocus();
				InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// SHOW_FORCED keeps the keyboard open until it is hidden explicitly, as
				// hideKeyboard does.
				inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
			}
		}
    }

    @SuppressLint("CommitPrefEdits")
	@Override
    public void onBackPressed() {
		// With a reply expanded, back does not leave: it scrolls to that reply and collapses it
		// 200 ms later, giving the scroll time to run first.
		if(adapter != null && adapter.expandedPosition != -1) {
			scrollToItem(adapter.expandedPosition);
			if (handler == null) {
				handler = new Handler();
			}
			handler.postDelayed(new CollapseExpandedReply(this), 200);
		} else {
			hideKeyboard();

			FrequencyUtil.getInstance().browseTimes.put(1, 1);

			// A boost change wins, and only isBoostChange is returned then. With neither flag set
			// no result is set at all.
			if (boostChanged) {
				final Intent intent = getIntent();
				intent.putExtra("isBoostChange", boostChanged);
				setResult(Activity.RESULT_OK, intent);
			} else if(replyChanged) {
				final Intent intent = getIntent();
				List<CommentReplyBean> list = commentInfo.getReplies();

				// pass back the latest reply written by an artist
				for(int i = list.size() - 1; i >= 0; i --) {
					CommentReplyBean replyBean = list.get(i);
					if(replyBean.isArtist()) {
						new StringBuilder("replyBeanToBundle = ").append(replyBean.toString());
						Bundle bundle = new Bundle();
						bundle.putInt("accountType",replyBean.accountType);
						bundle.putLong("userId",replyBean.userId);
						bundle.putLong("notzzId",replyBean.lastUpdate);
						bundle.putLong("commentId",replyBean.commentId);
						bundle.putLong("replyId",replyBean.replyId);
						bundle.putLong("createTime",replyBean.createTime);
						bundle.putString("articon",replyBean.image);
						bundle.putString("message",replyBean.message);
						bundle.putString("nickName",replyBean.nickName);
						bundle.putString("userIcon",replyBean.icon);
						bundle.putString("msg",replyBean.replyText);
						intent.putExtra("reply",bundle);
						break;
					}
				}
				intent.putExtra("isReplyChange", replyChanged);
				intent.putExtra("notzzId", commentInfo.id);
				intent.putExtra("commentId", commentInfo.commentId);
				// The reply count kept in boostCount, so the caller can update its own count.
				intent.putExtra("replyCount", commentInfo.boostCount);
				setResult(Activity.RESULT_OK, intent);
			}
	        finish();
		}
    }

    /**
     * Posted so the move runs after pending layout; ScrollToPositionTask clamps the position into
     * range.
     */
    public final void scrollToItem(final int position) {
	    if (adapter != null) {
		    recyclerView.post(new ScrollToPositionTask(this, position));
	    }
    }

    /**
     * Nothing is hidden when no view has focus.
     */
    final void hideKeyboard() {
	    final View currentFocus = CommentReplyActivity.this.getCurrentFocus();
	    if (currentFocus != null) {
		    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
	    }
    }

	/**
	 * Uploads only when post and comment ids are positive, the user id is not negative (0 passes)
	 * and the message is not empty; otherwise it returns silently. mediaPath becomes the execute
	 * argument: null for stickers, mention data for text.
	 */
	final void sendReply(final long notzzId, final long commentId, final long userId, final String message,
	                     final CommentType type, final String mediaPath) {
		new StringBuilder("sendReplyToServer(").append(notzzId).append(", ").append(commentId).append(", ").append(userId)
				.append(", ").append(message).append(", ").append(type).append(")");
		if (notzzId > 0 && commentId > 0 && userId >= 0 && !TextUtils.isEmpty(message)) {
			new ReplyUploadTask(notzzId, commentId, userId, type, message,
					new CommentReplyActivity$11(this, message, notzzId)).execute(mediaPath);
		}
	}

	/**
	 * The flag is set before the task starts, so reloadReplies ignores calls made while it runs.
	 */
	private void loadNotzz(final long notzzId, final long commentId) {
		notzzLoading = true;
		new CommentReplyActivity$13(this).execute(notzzId, commentId);
	}

	/**
	 * Fetches more replies while fewer than the total are loaded: with 20 loaded and boostCount 35
	 * a fetch starts, and at 35 the spinner is just stopped. While initialLoad is set it also only
	 * stops the spinner.
	 */
	public final void loadMore() {
		if(!loadingMore) {
			if (!initialLoad) {
				final List<CommentReplyBean> replies = commentInfo.getReplies();
				if (replies.size() < commentInfo.boostCount) {
					new CommentReplyActivity$14(this, replies).execute();
				} else {
					mSwipeRefreshLayout.setRefreshing(false);
				}
			} else {
				mSwipeRefreshLayout.setRefreshing(false);
			}
		}
	}

	/**
	 * Both popups are dismissed before super.onDestroy so no popup window outlives the activity.
	 */
	@Override
	protected void onDestroy() {
		if(inputPopup != null) {
			inputPopup.dismiss();
		}

		if(boostMenu != null) {
			boostMenu.dismiss();
		}

		if(EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

    @Override
    protected void onPause() {
        super.onPause();
	    // Stops any pending mention search when the screen leaves the foreground.
	    F2FUtil.getInstance().cancelSearch();
    }

	/**
	 * Delivered on the main thread because it edits the text field; it mentions the comment's
	 * author under the name the event carries, and only when that author id is positive.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StringHolder message) {
        if(commentInfo.userId > 0 && !TextUtils.isEmpty(message.value)) {
            F2FUtil.getInstance().setMention(commentInfo.userId, message.value, editText, true);
        }
    }

	/**
	 * Kept so showBoostMenu can reuse the popup while it is showing, and so onDestroy can dismiss
	 * it.
	 */
	PopupWindow boostMenu;

	/**
	 * True while a loadNotzz fetch runs; reloadReplies checks it and clearNotzzLoading resets it.
	 */
	boolean notzzLoading;
	/**
	 * The post behind this comment; null until initNotzz finds it, and read by the boost methods.
	 */
	NotzzBean notzzBean = null;

	/**
	 * Finds the post by id: first the fragment's current post, then its list, which also makes the
	 * match the fragment's current post, and only then a server fetch. A local hit updates the
	 * boost state at once.
	 */
	private void initNotzz() {
		final long notzzId = commentInfo.id;
		if (NotzzFragment.notzzBean != null && NotzzFragment.notzzBean.notzzId == notzzId) {
			notzzBean = NotzzFragment.notzzBean;
		}
		boolean set = notzzBean != null;
		if (!set) {
			for (NotzzBean notzz : NotzzFragment.notzzBeans) {
				if (notzz.notzzId == notzzId) {
					NotzzFragment.notzzBean = notzzBean = notzz;
					new StringBuilder("Already set NotzzFragment.notzzBean: notzzId:").append(notzzBean.notzzId);
					break;
				}
			}
		}

		if (notzzBean == null) {
			new CommentReplyActivity$15(this).execute(notzzId);
		} else {
			updateBoostState(notzzBean.myStarCount);
		}
	}

	/**
	 * The boost button gets its click listener only here, so it has none before the post is known.
	 * A count of 0 shows the other icon.
	 */
	final void updateBoostState(int myStarCount) {
		myStarCountView.setText(FeedUtil.formatCount(myStarCount, false));
		boostButton.setImageResource(myStarCount > 0 ? R.drawable.superstar_boost : R.drawable.notzz_unlike);
		boostButton.setOnClickListener(new CommentReplyActivity$16(this));
	}

	/**
	 * Reads notzzBean, so the post must be known. While addLiking is set further calls are
	 * dropped, which keeps double taps to one request.
	 */
	private void addLike2(final boolean isAuto, final int ringCount) {
		new StringBuilder("addLike() ==> addLiking: ").append(addLiking);
		if(!addLiking) {
			addLiking = true;
			ServerApi.addSuperStar(isAuto, notzzBean.notzzId, ringCount, 0L, new CommentReplyActivity$17(this));
		}
	}

	/**
	 * An empty URL boosts at once with no dialog; otherwise the user confirms in a dialog built
	 * with the URL.
	 */
	private void confirmBoost(final int rewardType, final String superStarUrl) {
		if (TextUtils.isEmpty(superStarUrl)) {
			addLike2(false, rewardType);
		} else {
			ConfirmDialogs.showAlert(this, superStarUrl, getString(R.string.BoostDBConfirm),
					new CommentReplyActivity$21(this, rewardType));
		}
	}

	private void showNoStarsDialog(final int rewardType, final String superStarUrl) {
		ConfirmDialogs.showAlert(this, getString(R.string.boost_no_stars), getString(R.string.boost_no_stars_button),
				new CommentReplyActivity$22(this, rewardType, superStarUrl));
	}

	/**
	 * Tapping the field only records an analytics event; focus and keyboard are left to the field
	 * itself.
	 */
	static final class ReplyInputTapListener implements View.OnClickListener {
		final CommentReplyActivity activity;

		ReplyInputTapListener(CommentReplyActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(View view) {
			SysApplication.getInstance().trackingCenter.trackEventWithProps("ReplyInputTap", new EventParams()
					.setPostId(activity.commentInfo.id)
					.setCommentId(activity.commentInfo.commentId));
		}
	}

	/**
	 * Articon button once stickers are given up for lack of storage access: it only brings up the
	 * soft keyboard for the reply field.
	 */
	static final class ShowKeyboardListener implements View.OnClickListener {
		final CommentReplyActivity activity;

		ShowKeyboardListener(CommentReplyActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(View view) {
			activity.editText.requestFocus();
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(activity.editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * Closing the sticker panel puts the smile icon back on the articon button.
	 */
	static final class StickerPanelDismissListener implements PopupWindow.OnDismissListener {
		final CommentReplyActivity activity;

		StickerPanelDismissListener(CommentReplyActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onDismiss() {
			CommentReplyActivity.setImage(activity.articonButton, R.drawable.smile_icon_white);
		}
	}

	/**
	 * Told by the sticker panel that the soft keyboard has closed.
	 */
	static final class KeyboardClosedListener implements KeyboardListener {
		final CommentReplyActivity activity;

		KeyboardClosedListener(CommentReplyActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onKeyboardClosed() {
			activity.keyboardShown = false;
		}
	}

	/**
	 * A sticker picked in the panel is sent as an articon reply, unless the cooldown refuses it;
	 * its info is then looked up so the panel shows it as used.
	 */
	static final class SendStickerListener implements StickerSelectListener {
		final CommentReplyActivity activity;

		SendStickerListener(CommentReplyActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onFileSelected(File file) {
			activity.hideKeyboard();
			String name = file.getName();
			if (CooldownManager.getInstance().canPostComment(name, activity, activity.editText, activity.articonButton, activity.sendButton)) {
				CommentReplyActivity.sendReplyWithoutMedia(activity, activity.commentInfo.id, activity.commentInfo.commentId,
						activity.commentInfo.userId, name, CommentType.Articon);
				CommentReplyActivity.lookUpFile(activity, name);
			}
		}
	}

	/**
	 * Articon button with the sticker panel ready: it opens the panel, or closes it again when it
	 * is showing. The reply field keeps the focus.
	 */
	static final class StickerButtonListener implements View.OnClickListener {
		final CommentReplyActivity activity;

		StickerButtonListener(CommentReplyActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(View view) {
			// inputPopup is non-null here because this listener is attached only in
			// setupInputPopup, after the panel is created.
			if (activity.inputPopup.isShowing()) {
				activity.inputPopup.dismiss();
			} else {
				activity.inputPopup.showOrDefer();
				CommentReplyActivity.setImage(activity.articonButton, R.drawable.keyboard_icon);
			}
			activity.editText.requestFocus();
		}
	}

	/**
	 * Touching the reply field closes the sticker panel, so the keyboard takes its place. The touch
	 * itself goes on to the field.
	 */
	static final class ReplyFieldTouchListener implements View.OnTouchListener {
		final CommentReplyActivity activity;

		ReplyFieldTouchListener(CommentReplyActivity activity) {
			this.activity = activity;
		}

		@Override
		public final boolean onTouch(View view, MotionEvent event) {
			// Acting only on ACTION_UP closes the panel once per tap rather than on every down and
			// move event.
			if (event.getAction() == MotionEvent.ACTION_UP && activity.inputPopup.isShowing()) {
				activity.inputPopup.dismiss();
			}
			return false;
		}
	}

	/**
	 * Posted by back: collapses the expanded reply once the list has scrolled to it.
	 */
	static final class CollapseExpandedReply implements Runnable {
		final CommentReplyActivity activity;

		CollapseExpandedReply(CommentReplyActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void run() {
			if (activity.adapter != null) {
				activity.adapter.collapseExpanded();
			}
		}
	}

	/**
	 * The sticker info has arrived; the panel is rebuilt so the sticker shows its new state.
	 */
	static final class RefreshStickerPanelListener implements StickerCheckListener {
		final CommentReplyActivity activity;

		RefreshStickerPanelListener(CommentReplyActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onResult(String result) {
			// The result text is not used; the null check covers a panel that was never built.
			if (activity.inputPopup != null) {
				activity.inputPopup.init();
			}
		}
	}

	/**
	 * Moves the list to a position clamped into range: with 10 items, 15 and -1 both become 9.
	 * With an empty adapter last is -1, and that value is passed on.
	 */
	static final class ScrollToPositionTask implements Runnable {
		final CommentReplyActivity activity;
		final int position;

		ScrollToPositionTask(CommentReplyActivity activity, int position) {
			this.activity = activity;
			this.position = position;
		}

		@Override
		public final void run() {
			int last = activity.adapter.getItemCount() - 1;
			if (position >= 0 && position <= last) {
				activity.recyclerView.moveToPosition(position);
			} else {
				activity.recyclerView.moveToPosition(last);
			}
		}
	}
}
