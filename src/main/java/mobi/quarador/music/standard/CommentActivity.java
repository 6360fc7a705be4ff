/*
 * Shows one post's comments with a message and sticker composer and a star boost menu, and embeds
 * the post's video when it has one. The post comes from the static NotzzFragment.notzzBean.
 * onCreate builds the list and the input, and loadInitialComments fills superStarById, from the
 * post's cached list or a server fetch, before the adapter is redrawn. A message passes the
 * cooldown check, then postComment uploads it and adds the result to the post's shared comment
 * list. A boost goes through showBoostMenu, onBoostMenuItemTap, boostComment and likeComment,
 * which raises myStarCount and sets boostChanged for the caller. onResume and onPause attach this
 * screen to the shared VideoPlayerManager and detach it again.
 */
package mobi.quarador.music.standard;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talmetec.model.EventParams;
import com.talmetec.model.Source;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.refresh.LoadMoreRecyclerView;

import quarador.android.a090manika.R;

import java.util.Iterator;
import java.util.List;

import mobi.quarador.music.aggregate.PermissionHelper;
import mobi.quarador.music.aggregate.Priority;
import mobi.quarador.music.aggregate.SongListListener;
import mobi.quarador.music.api2.CommentType;
import mobi.quarador.music.api2.CommentUploadListener;
import mobi.quarador.music.api2.CommentUploadTask;
import mobi.quarador.music.api2.ServerApi;
import mobi.quarador.music.api2.StickerCheckTask;
import mobi.quarador.music.c.callback.DataCallback;
import mobi.quarador.music.c.callback.ProgressCallback;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.CommentBean;
import mobi.quarador.music.standard.domain.CommentReplyBean;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.adapter.CommentAdapter;
import mobi.quarador.music.standard.popup.StickerPanel;
import mobi.quarador.music.standard.util.frequency.FrequencyUtil;
import mobi.quarador.music.standard.util.AppUtils;
import mobi.quarador.music.standard.util.ConfirmCallback;
import mobi.quarador.music.standard.util.ConfirmDialogs;
import mobi.quarador.music.standard.util.FeedUtil;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.SubsManager;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.cooldown.CooldownManager;
import mobi.quarador.music.standard.util.fan2fan.F2FUtil;
import mobi.quarador.music.standard.video.AutoplayVideoView;
import mobi.quarador.music.standard.video.VideoPlayerManager;

public class CommentActivity extends BaseDrawerActivity implements SongListListener
{
    /**
     * Static, so its value is shared by every instance. Once set, loadMoreComments stops the
     * spinner and returns without fetching. onCreate resets it, and it is set when paging finds
     * nothing more or after a refresh.
     */
    public static boolean commentsLoaded;

    CommentAdapter          commentAdapter;
    StickerPanel            inputPopup;

    @BindView(R.id.recyclerView)           LoadMoreRecyclerView recyclerView;
    LinearLayoutManager     layoutManager = new LinearLayoutManager(this);

    VideoPlayerManager      videoManager;
    AutoplayVideoView       videoView;
    int                     stateFlag;
    /**
     * False while a new video source is loading, and true once the player reports it is prepared.
     */
    boolean                 videoReady;
    private boolean         isFullscreen;
    private boolean         hasVideo;

    /**
     * When set, the next onResume rebuilds the sticker panel once and then clears the flag.
     */
    boolean                 needsRefresh;
    /**
     * Set when a boost adds stars. onBackPressed returns it to the caller as the isBoostChange
     * extra.
     */
    public boolean          boostChanged;

    /**
     * Holds the video layout's width and height from before fullscreen. A height of 0, its
     * starting value, means nothing was saved, so leaving fullscreen keeps the current size.
     */
    private FrameLayout.LayoutParams savedVideoLayoutParams;
    PopupWindow             wsPopup;

    /**
     * Read from the opening intent, where a missing extra gives 0. refreshComments resets it to 0.
     */
    long                    mentionUserId;
    String                  mentionName;

    /**
     * Modes for setInputMode. modeInitial and modeRetry ask for storage permission again, and
     * modeKeyboard turns the sticker button into a keyboard toggle. permissionState also decides
     * what a permission denial does.
     */
    private final int modeInitial = 0;
    private final int modeRetry = 1;
    private final int modeKeyboard = 2;
    private int permissionState = modeInitial;

    /**
     * Guards likeComment so only one boost request is in flight at a time.
     */
    boolean                 likeInProgress;
    boolean                 pendingReload;
    /**
     * True from the start of loadCommentsFromList until its task posts a result. refreshComments
     * does nothing while it is set.
     */
    boolean                 initRunning;
    /**
     * loadMoreComments returns at once while this is set.
     */
    boolean                 loadingMore;

    /**
     * Maps a user id to that user's star entry for this post. loadCommentsFromList rebuilds it on
     * a worker thread.
     */
    LongSparseArray<SuperStarBean> superStarById = new LongSparseArray<>();

    NotzzBean               post;
    @BindView(R.id.scrollView)             SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.notzz_accept)           ImageView articonButton;
    @BindView(R.id.editor_boost)           ImageView boostButton;
    @BindView(R.id.btn_send)               ImageView sendButton;
    @BindView(R.id.video_layout)           AspectRatioFrameLayout videoLayout;
    @BindView(R.id.widget_notzz_full_view) RelativeLayout rootViewLayout;
    @BindView(R.id.comment_editor_layout)  LinearLayout commentEditLayout;
    @BindView(R.id.notzz_header)           ViewGroup header;
    @BindView(R.id.progressBar)            ProgressBar progressBar;

    @BindView(R.id.notzz_comment_message)  public EditText editText;
    @BindView(R.id.test1)                  RelativeLayout mainCoverLayout;
    @BindView(R.id.notzz_star_amount)      TextView myStarCountView;

    /**
     * The current star-map task. It is cancelled on refresh and when leaving the screen.
     */
    private AsyncTask loadTask;
    public Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The post is read from a static field on NotzzFragment. With no post there is nothing to
        // show, so the screen closes before its layout is inflated.
        if (NotzzFragment.notzzBean == null) {
            finish();
            return;
        }

        setContentView(R.layout.notzz_comment_list);

        // The flag is static and could still hold the value left by an earlier comment screen, so
        // this instance starts from false.
        commentsLoaded = false;
        isFullscreen = false;
        stateFlag = 0;
        // A 0x0 placeholder, so setFullscreen(false) can tell that no size has been saved yet.
        savedVideoLayoutParams = new FrameLayout.LayoutParams(0, 0);

        // Used by scheduleOrientationReset and by the delayed selection clear in onBackPressed.
        handler = new Handler();

        // Binding has to happen before any @BindView field is used, and every line below uses
        // them.
        ButterKnife.bind(this);
        super.setupHeader(false, "#10ececec", R.drawable.menu_back);
        SysApplication.getInstance().setBackgroundBitmap(mainCoverLayout);
        TextView tvTitle = (TextView) findViewById(R.id.backpress_pagename);
        tvTitle.setText(getResources().getText(R.string.comment));

        videoLayout.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);

        // text edit
        editText.setTypeface(SysApplication.typeface, Typeface.NORMAL);
        editText.setHint(R.string.comment_hint);
        // Tapping the editor focuses it and brings up the soft keyboard.
        editText.setOnClickListener(new CommentActivity$6(this));
        // Empty text hides the boost button, shows the sticker button and disables send, and any
        // text does the reverse. Whitespace-only text still enables send, but sendComment trims it
        // and sends nothing.
        editText.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (s.length() == 0) {
                    boostButton.setVisibility(View.GONE);
                    articonButton.setVisibility(View.VISIBLE);
                    sendButton.setEnabled(false);
                    return;
                }
                sendButton.setEnabled(true);
                articonButton.setVisibility(View.GONE);
                boostButton.setVisibility(View.VISIBLE);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void afterTextChanged(Editable s) { }
        });

        Intent intent = getIntent();
        if (intent != null) {
            mentionUserId = intent.getLongExtra("mentionUserId", 0L);
            mentionName = intent.getStringExtra("mentionName");
        }

        post = NotzzFragment.notzzBean;
        // Recomputed from the post in onResume and in onPause as well.
        hasVideo = !TextUtils.isEmpty(post.video);

        // Started before the adapter exists. Its completion only notifies the adapter if one is
        // set by then.
        loadInitialComments();

        commentAdapter = new CommentAdapter(this, post);

        // Pulling down loads the next page, the same as the list's own load-more trigger.
        mSwipeRefreshLayout.setOnRefreshListener(() -> loadMoreComments());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(commentAdapter);
        recyclerView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // keep the selected comment in view when the keyboard shrinks the list
            if ((bottom < oldBottom) && (commentAdapter.selectedPosition != -1)) {
                // scrollToComment posts its work, so the scroll runs after this layout pass and
                // puts the item at offset 0.
                scrollToComment(commentAdapter.selectedPosition);
            }
        });
        recyclerView.setOnLoadingListener(() -> loadMoreComments());
        recyclerView.a(new CommentActivity$30(this));
        recyclerView.addScrollListener(new CommentActivity$31(this));

        // Without storage permission the sticker panel is not built here.
        // checkWriteExternalStorage builds it once the permission is held.
        if (PermissionHelper.hasPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            initCommentInput();
        } else {
            articonButton.setOnClickListener(new CommentActivity$32(this));
        }

        // Non-artist accounts are limited to 500 characters. Artists get no length filter here.
        if (!SysApplication.getInstance().isArtist()) {
            InputFilter inputFilters[] = new InputFilter[1];
            inputFilters[0] = new InputFilter.LengthFilter(500);
            editText.setFilters(inputFilters);
        }

        sendButton.setOnClickListener(v -> sendComment());

        F2FUtil.getInstance().addMentionWatcher(editText, this);
        AppUtils.expandTouchArea(sendButton, 100, 50, 100, 100);
        AppUtils.expandTouchArea(articonButton, 100, 50, 100, 100);
        AppUtils.expandTouchArea(boostButton, 100, 100, 100, 50);
        // Shows the user's current star total and picks the matching boost icon.
        setStarCount(post.myStarCount);
        boostButton.setOnClickListener(v -> {
            // Records whether the user has already given any stars before the menu opens.
            logBoostTap(post.myStarCount > 0);
            showBoostMenu();
        });
    }

    private void sendComment()
    {
        // The text is trimmed first, so whitespace-only input sends nothing and leaves the editor
        // as it is.
        String commentText = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(commentText)) {
            hideKeyboard();
            // collapse runs of empty lines
            while (commentText.contains("\n\n\n")) {
                commentText = commentText.replace("\n\n\n", "\n\n");
            }
            SysApplication.getInstance().trackingCenter.trackEventWithProps("CommentInputSendTap",
                    new EventParams().setPostId(post.notzzId));
            // If the cooldown check refuses, nothing is uploaded, but the editor and the mentions
            // are still cleared below.
            if (CooldownManager.getInstance().canPostComment(commentText, this, editText, articonButton, sendButton)) {
                // The mention data composed from the text is passed to the upload task as its
                // execute argument.
                String mentionInfo = F2FUtil.getInstance().composeComment(commentText).toString();
                postComment(post.notzzId, commentText, CommentType.Message, mentionInfo);
                AmplitudeUtils.writeData("Post_Id", String.valueOf(post.notzzId));
                AmplitudeUtils.writeData("User_Id", String.valueOf(SysApplication.userId));
                AmplitudeUtils.writeData("Account_Type", SysApplication.getInstance().isArtist() ? "Artist" : "User");
                AmplitudeUtils.resetCommentReply();
            }
            // Clearing the text fires the watcher, which disables send and brings back the sticker
            // button.
            editText.setText("");
            F2FUtil.getInstance().clearMentions();
        }
    }

    private void logBoostTap(boolean boosted)
    {
        SysApplication.getInstance().trackingCenter.trackEventWithProps("CommentInputBoostTap",
                new EventParams().setPostId(post.notzzId).setBoosted(boosted));
    }

    private void showBoostMenu()
    {
        if (commentAdapter != null) commentAdapter.clearSelection();
        // An open popup is reused instead of stacking a second one. A missing or dismissed popup
        // is created anew.
        if ((wsPopup == null) || !wsPopup.isShowing()) {
            wsPopup = FeedUtil.showBoostPopup(this);
        }

        // stars needed to take the top spot, 0 when the current user already holds it
        List<SuperStarBean> starList = post.superStarList;
        // Example: the top entry has 12 stars and the user has given 5, so starsToTop is 12 - 5 +
        // 1 = 8. With no entries, 1 star takes the top.
        int starsToTop;
        if (starList.size() > 0) {
            SuperStarBean topStar = starList.get(0);
            starsToTop = (topStar.userId == SysApplication.userId) ? 0 : topStar.starCount - post.myStarCount + 1;
        } else {
            starsToTop = 1;
        }
        // The Hearts preference is a decimal string. The cast truncates it to an int before
        // integer division by 10, so "57.9" gives 57 and then 5. A missing value gives 0.
        int heartStars = (int) Double.parseDouble(PreferenceManager.getDefaultSharedPreferences(SysApplication.getInstance())
                .getString("Hearts", "0")) / 10;

        // An option that cannot be used gets a null listener: "first" when starsToTop is 0 or
        // less, and "all" when heartStars is 0.
        FeedUtil.bindBoostPopupButtons(wsPopup,
                starsToTop, (starsToTop <= 0) ? null : v -> onBoostMenuItemTap(starsToTop,
                        String.format(getString(R.string.boost_self_to_first), starsToTop), "first"),
                heartStars, (heartStars > 0) ? v -> onBoostMenuItemTap(heartStars, getString(R.string.boost_self_all_stars), "all") : null,
                v -> wsPopup.dismiss());

        View contentView = wsPopup.getContentView();
        // Measuring with unspecified specs gives the popup's natural height. That height is used
        // to place the popup's bottom edge on the top of the editor row.
        contentView.measure(0, 0);
        int[] location = new int[2];
        commentEditLayout.getLocationInWindow(location);
        // The y offset is the editor row's top in the window minus the popup height.
        wsPopup.showAtLocation(rootViewLayout, Gravity.NO_GRAVITY, 0, location[1] - contentView.getMeasuredHeight());
    }

    private void onBoostMenuItemTap(int starLevel, String message, String itemName)
    {
        // Affordability is checked first. The tracked event records it, and a short balance leads
        // to the store prompt instead of a boost.
        boolean affordable = FeedUtil.hasEnoughHearts(starLevel);
        SysApplication.getInstance().trackingCenter.trackEventWithProps("CommentInputBoostMenuItemTap",
                new EventParams().setPostId(post.notzzId).setEnough(affordable).setOptionName(itemName));
        if (affordable) {
            boostComment(starLevel, message);
        } else {
            showNoStarsDialog(starLevel, message);
        }
    }

    /**
     * Sends the picked sticker as an articon comment and then looks up its info.
     */
    final void sendImage(String fileName)
    {
        // Stickers are sent without mention data.
        postComment(post.notzzId, fileName, CommentType.Articon, null);
        loadStickerInfo(fileName);
    }

    private void loadStickerInfo(String fileName)
    {
        // The task receives the file name without its extension, so "smile.png" becomes "smile".
        // fileName must contain a dot for substring to work.
        new StickerCheckTask(info -> {
            // When the check finishes, the sticker panel is rebuilt if it exists.
            if (inputPopup != null) inputPopup.init();
        }).execute(new String[]{fileName.substring(0, fileName.lastIndexOf("."))});
    }

// video methods

    final void initVideo()
    {
        // The manager is a shared singleton and hands out the view for this post by post id. That
        // view may still sit in another screen's layout.
        videoManager = VideoPlayerManager.getInstance();
        videoManager.channel = post.liveChannel;
        videoView = videoManager.getVideoView(post.notzzId);

        // If fullscreen was asked for before the player finished preparing, it is applied now.
        videoView.setOnPreparedListener(() -> {
            videoReady = true;
            if (isFullscreen) {
                setFullscreen(true);
            }
        });
        // On completion the player leaves fullscreen and the orientation is set back to portrait.
        videoView.setOnCompletionListener(new CommentActivity$3(this));
        // An error re-initialises the video, up to three times.
        videoView.setOnErrorListener(new CommentActivity$4(this));

        // media source
        if ((post != null) && !TextUtils.isEmpty(post.video)) {
            // Stays false until the new source reports that it is prepared.
            videoReady = false;
            videoView.setVideoURI(Uri.parse(post.video));
            // Portrait videos fill the frame by cropping.
            if (VideoPlayerManager.getInstance().isPortrait()) {
                videoView.setScaleType(ScaleType.CENTER_CROP);
            }
        }

        FrameLayout videoLayout2 = this.videoLayout;
        // A view can have only one parent. If the video view is already in this layout nothing
        // changes. Otherwise it is taken from its old parent and then added here.
        ViewGroup parent = (ViewGroup) videoView.getParent();
        if (parent != null) {
            if (parent == videoLayout2) return;
            parent.removeView(videoView);
        }
        videoLayout2.addView(videoView);
    }

    final void refreshComments()
    {
        // if is retrieving the list in background, not do refresh.
        if (initRunning) return;

        // Any earlier star-map task is cancelled before a new one starts.
        if ((loadTask != null) && !loadTask.isCancelled()) loadTask.cancel(true);
        if (commentAdapter != null) commentAdapter.selectedPosition = -1;
        // Paging is marked finished and the shared comment list is emptied. loadInitialComments
        // then reloads only the star map.
        commentsLoaded = true;
        // Any mention from the opening intent is dropped on refresh.
        mentionUserId = 0;
        setStarCount(post.myStarCount);
        post.getCommentList().clear();
        loadInitialComments();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper receives this activity, which implements its callback interface.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Priority(priority = 200)
    private void checkWriteExternalStorage() {
        String[] perms = { Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Builds the sticker panel at once if storage permission is held. Otherwise it asks for
        // the permission with request code 200.
        if (PermissionHelper.hasPermissions(this, perms)) {
            initCommentInput();
        } else {
            PermissionHelper.requestPermissions(this, 200, perms);
        }
    }
    @Override
    public final void onSongsAdded(int requestCode, List<String> requestedPermissions) {
        new StringBuilder().append("onPermissionsGranted:" ).append(requestCode).append(":").append(requestedPermissions.size()).toString();
        // Do nothing.
    }

    @Override
    public final void onSongsRemoved(int requestCode, List<String> requestedPermissions) {
        new StringBuilder().append("onPermissionsDenied:" ).append(requestCode).append(":").append(requestedPermissions.size()).toString();

        // A denial in modeInitial shows an explanation alert. A denial in any other mode switches
        // to keyboard mode, so the user can still type.
        if (permissionState == modeInitial) {
            String ps = getString(R.string.permission_storage);
            ConfirmDialogs.showAlert(CommentActivity.this, ps , getString(R.string.ok), new CommentActivity$5(this));

        } else {
            setInputMode(modeKeyboard);
        }
    }

    final void setInputMode(int mode)
    {
        // Stored first, so the denial callback for the request started below sees which mode made
        // it.
        permissionState = mode;

        switch(mode) {

            case modeInitial:
            case modeRetry:

                checkWriteExternalStorage();
                break;

            case modeKeyboard:

                // The button now shows a keyboard icon. Its first tap builds the panel, and later
                // taps switch the panel to tab 0.
                articonButton.setImageResource(R.drawable.keyboard_icon);
                articonButton.setOnClickListener(v -> {
                    if (inputPopup == null) {
                        initCommentInput();
                        inputPopup.toggleKeyboard(false);

                    } else {
                        inputPopup.switchTab(0);
                    }
                });
                break;
        }
    }

    private void initCommentInput()
    {
        // The panel is anchored to the cover layout. Its listeners are set before the input
        // handlers below use it.
        inputPopup = new StickerPanel(mainCoverLayout, this, true);
        inputPopup.addLayoutListener();
        inputPopup.setOnDismissListener(new CommentActivity$7(this));

        inputPopup.fileListener = new CommentActivity$9(this);
        inputPopup.timelineMenuListener = new StickerPanel.OnTimelineMenuListener() {
            @Override
            public void onAction()
            {
                if (commentAdapter != null)
                    commentAdapter.notifyItemChanged(0);
            }
        };

        // Replaces the handler set in onCreate or by keyboard mode.
        articonButton.setOnClickListener(v -> {
            inputPopup.switchTab(0);
            editText.requestFocus();
        });

        // click on message to open on screen keyboard
        editText.setOnTouchListener((v, event)-> {
            if (MotionEvent.ACTION_UP == event.getAction()) {
                inputPopup.openKeyboard();
                return true;
            }
            return false;
        });

        // popup keyboard directly parameter
        if (getIntent()!=null && getIntent().hasExtra("isPopupKeyboard") && getIntent().getExtras().getBoolean("isPopupKeyboard",false)) {
            editText.requestFocus();
            InputMethodManager imm2 = (InputMethodManager)editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
            imm2.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // video fullscreen
    @Override
    public void onBackPressed()
    {
        // Back works in stages. It first leaves fullscreen video, then clears a selected comment,
        // and only after that closes the screen.
        if (hasVideo && isFullscreen) {
            setFullscreen(false);
            // Portrait is forced now. The scheduled reset runs 3 s later and lets non-portrait
            // videos follow the sensor again.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            VideoPlayerManager.getInstance().fullscreen = false;
            scheduleOrientationReset();
            return;
        }

        if (commentAdapter != null && commentAdapter.selectedPosition != -1) {
            scrollToComment(commentAdapter.selectedPosition);
            if (handler == null) handler = new Handler();
            // The clear runs 200 ms later, after the scroll and redraw posted by scrollToComment.
            handler.postDelayed(() -> { commentAdapter.clearSelection(); }, 200L);
            return;
        }

        // The caller learns of boosts through isBoostChange. The result must be set before
        // super.onBackPressed finishes the activity.
        if (boostChanged) {
            Intent intent = getIntent();
            intent.putExtra("isBoostChange", boostChanged);
            setResult(RESULT_OK, intent);
        }

        super.onBackPressed();

        if ((loadTask != null) && !loadTask.isCancelled()) loadTask.cancel(true);
        hideKeyboard();
        if (post != null) {

            // After sorting, the loop walks the list until it has kept three comments with a
            // positive id, and removes any entry with an id of 0 or less along the way. Example:
            // ids -1, 7, 0, 9, 4, -2 lose -1 and 0 and keep 7, 9 and 4. The -2 stays because the
            // count already reached three.
            post.sortCommentList();
            Iterator<CommentBean> iterator = post.getCommentList().iterator();
            int count = 0;
            boolean changed = false;
            // drop unsent comments among the first three kept ones
            while (iterator.hasNext() && count < 3) {
                CommentBean bean = iterator.next();
                if (bean.commentId <= 0) {
                    iterator.remove();
                    changed = true;
                    continue;
                }
                count++;
            }
            // The list is the same one the feed shows, so the feed adapter is refreshed only when
            // something was removed.
            if (changed && NotzzFragment.notzzAdapter != null)
                NotzzFragment.notzzAdapter.notifyDataSetChanged();
        }

        FrequencyUtil.getInstance().browseTimes.put(1, 1);
        // Screens with video slide out to the right. Others keep the default transition.
        if (hasVideo) overridePendingTransition(0, R.anim.slide_out_right);
    }

    public final void setFullscreen(boolean flag)
    {
        // Posts without video are left alone.
        if (!hasVideo) return;

        isFullscreen = flag;
        VideoPlayerManager manager = VideoPlayerManager.getInstance();
        ViewGroup.LayoutParams vLayout = videoLayout.getLayoutParams();

        if (isFullscreen) {
            rootViewLayout.setVisibility(View.GONE);
            commentEditLayout.setVisibility(View.GONE);

            manager.updateFullscreenIcon(true);

            // The current size is saved before it is switched to match-parent, so leaving
            // fullscreen can restore it.
            savedVideoLayoutParams.width = vLayout.width;
            savedVideoLayoutParams.height = vLayout.height;

            vLayout.width = ViewGroup.LayoutParams.MATCH_PARENT;
            vLayout.height = ViewGroup.LayoutParams.MATCH_PARENT;

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        } else {
            rootViewLayout.setVisibility(View.VISIBLE);
            commentEditLayout.setVisibility(View.VISIBLE);

            manager.updateFullscreenIcon(false);

            // A saved height of 0 means nothing was saved, so the current size is kept.
            if (savedVideoLayoutParams.height != 0) {
                vLayout.width = savedVideoLayoutParams.width;
                vLayout.height = savedVideoLayoutParams.height;
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        videoLayout.setLayoutParams(vLayout);
        // The header is hidden in both branches.
        header.setVisibility(View.GONE);
        mainCoverLayout.invalidate();

        // The manager's embedded view is asked to lay out again, so it picks up the new size.
        VideoPlayerManager.getInstance().embeddedView.requestLayout();
    }

    /**
     * Playback has ended: the video leaves fullscreen.
     */
    final void releaseVideo()
    {
        setFullscreen(false);
    }

    public final void scheduleOrientationReset()
    {
        // Removing first keeps only one pending reset. Repeated calls restart the 3 s delay
        // instead of queueing several resets.
        handler.removeCallbacks(orientationResetTask);
        handler.postDelayed(orientationResetTask, 3000L);
    }

    /**
     * Portrait videos stay locked to portrait. Other videos let the sensor rotate the screen
     * again.
     */
    public Runnable orientationResetTask = () -> {
        VideoPlayerManager manager = VideoPlayerManager.getInstance();
        setRequestedOrientation(manager.isPortrait() ?
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Landscape enters fullscreen only for non-portrait videos, and portrait always leaves it.
        // Landscape with a portrait video clears the flag but leaves the layout as it is.
        isFullscreen = false;

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!VideoPlayerManager.getInstance().isPortrait()) {
                isFullscreen = true;
                setFullscreen(true);
            }
        } else {
            setFullscreen(false);
        }
    }

    @Override
    protected void onResume()
    {
        // The fromPage extra is removed after use, so a later resume of the same intent is counted
        // as organic. Any other value is also reported as organic but is kept.
        super.onResume();
        // fetch source information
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

        // send analytics event
        SysApplication.getInstance().trackingCenter.trackEventWithProps("CommentPV",
                new EventParams().setPostSource(post.notzzId, source));
        // The flag is cleared before the rebuild, so the panel is rebuilt only once.
        if (needsRefresh && (inputPopup != null)) {
            needsRefresh = false;
            inputPopup.init();
        }

        hasVideo = !TextUtils.isEmpty(post.video);
        if (hasVideo) {
            initVideo();
            VideoPlayerManager manager = VideoPlayerManager.getInstance();
            if (manager != null) {
                // Hands the shared manager to this screen: controls attached, activity set and
                // timeout started. onPause undoes most of this.
                manager.fitScreen = true;
                manager.attachControls(true);
                manager.activity = this;
                manager.runTimeout();

                boolean isPortrait = manager.isPortrait();
                setRequestedOrientation(isPortrait ?
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        } else {
            videoLayout.setVisibility(View.GONE);
        }
        // The header shows only when there is no video.
        header.setVisibility(hasVideo ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        hasVideo = !TextUtils.isEmpty(post.video);
        if (hasVideo) {

            VideoPlayerManager manager = VideoPlayerManager.getInstance();
            if (manager != null) {
                // The view playing is taken from the manager rather than this screen's field, and
                // it is paused.
                AutoplayVideoView videoView = manager.videoView;
                if (videoView != null) videoView.pause();
                manager.attachControls(false);
                manager.fitScreen = false;
                manager.resetFeed();
                manager.abandonAudioFocus();
            }
        }
        F2FUtil.getInstance().cancelSearch();
        // The channel set in initVideo is unsubscribed on every pause, and onResume runs initVideo
        // again.
        if (videoManager != null) videoManager.unsubscribeChannel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        StringBuilder sb = new StringBuilder();
        sb.append("onActivityResult() - requestCode: ").append(requestCode).append(", resultCode: ").append(resultCode);

        // Subscription and billing results are handled first. Only a result that neither helper
        // claims, and that is RESULT_OK, reaches the screen codes below.
        if (SubsManager.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }

        // Pass the billing request result on to the billing helper
        if ((IapManager.billingHelper != null) && IapManager.billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }

        if (resultCode != RESULT_OK) return;

        if (requestCode == ScreenType.REPLY.code) {
            if ((data != null) && (commentAdapter !=null)) {
                // A boost made in the reply screen reloads the list. Otherwise a reply change
                // updates only that comment's reply count and shown reply.
                if (data.getBooleanExtra("isBoostChange", false))
                    refreshComments();
                else if (data.getBooleanExtra("isReplyChange", false)) {
                    long commentId = data.getLongExtra("commentId", 0);
                    // Missing extras default to 0.
                    int replyCount = data.getIntExtra("replyCount", 0);
                    Bundle bundle = data.getBundleExtra("reply");
                    CommentReplyBean commentReply = bundleToComment(bundle);
                    commentAdapter.setReplies(commentId, replyCount, commentReply);
                }
            }
        } else if (requestCode == ScreenType.REWARD_DETAIL.code) {
            if (inputPopup != null) {
                // Rebuilds the sticker panel after the reward screen returns.
                needsRefresh = false;
                inputPopup.init();
            }
        }
    }

    /**
     * Copies the known keys found in the bundle into a new reply bean and ignores any other key. A
     * null bundle gives null.
     */
    private static CommentReplyBean bundleToComment(Bundle bundle)
    {
        CommentReplyBean comment = null;

        if (bundle != null) {
            comment = new CommentReplyBean();
            for (String key : bundle.keySet()) {

                switch (key) {
                    case "replyId":
                        comment.replyId = bundle.getLong("replyId");
                        break;
                    case "commentId":
                        comment.commentId = bundle.getLong("commentId");
                        break;
                    case "notzzId":
                        comment.lastUpdate = bundle.getLong("notzzId");
                        break;
                    case "userId":
                        comment.userId = bundle.getLong("userId");
                        break;
                    case "nickName":
                        comment.nickName = bundle.getString("nickName");
                        break;
                    case "userIcon":
                        comment.icon = bundle.getString("userIcon");
                        break;
                    case "accountType":
                        comment.accountType = bundle.getInt("accountType");
                        break;
                    case "message":
                        comment.message = bundle.getString("message");
                        break;
                    case "articon":
                        comment.image = bundle.getString("articon");
                        break;
                    case "msg":
                        comment.replyText = bundle.getString("msg");
                        break;
                    case "createTime":
                        comment.createTime = bundle.getLong("createTime");
                        break;
                }
            }
        }
        return comment;
    }

    public final void scrollToComment(final int position)
    {
        // Nothing happens before the list and the adapter exist.
        if ((recyclerView == null) || (commentAdapter == null)) return;

        // Posted so it runs after any pending layout. The item is redrawn and then placed at the
        // top of the list with no offset.
        recyclerView.post(new Runnable() {
            public void run() {

                commentAdapter.notifyItemChanged(position);
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });
    }

    final void hideKeyboard()
    {
        // Works from whichever view has focus. With no focused view nothing happens.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    final void postComment(final long notzzId, final String inputText, final CommentType type, final String cgInfo)
    {
        // Post ids of 0 or less are never sent.
        if (notzzId <= 0) return;

        AmplitudeUtils.calcData("Comments");
        new CommentUploadTask(notzzId, type, inputText, new CommentUploadListener() {
            @Override
            public void onSuccess(CommentBean comment) {
                // The returned comment joins the post's shared list, and the count goes up by one.
                // The list is then resorted, redrawn and scrolled to the top. If the adapter is
                // gone, the comment is not added locally.
                if (commentAdapter != null) {
                    post.getCommentList().add(comment);
                    post.setCommentCount(post.commentCount + 1);
                    post.sortCommentList();
                    commentAdapter.refresh();
                    scrollToComment(0);
                }
            }

            @Override
            public void onBlocked() {
            }

            @Override
            public void onError(String message) {
                // give the typed text back to the editor so it can be sent again
                if (type == CommentType.Message) {
                    // Only plain messages are restored. A failed sticker upload does nothing here.
                    CooldownManager.getInstance().onNetworkError(inputText, CommentActivity.this, editText, articonButton, sendButton);
                }
            }
        }).execute(new String[]{cgInfo});
    }

    private void loadInitialComments()
    {
        new StringBuilder("initialCommentData() - isDownloadTopFans:").append(post.isDownloadTopFans).toString();
        // If top fans were already downloaded, the post's cached list is used. Otherwise up to
        // superstarLength entries are fetched, or 50 when the config leaves that value null.
        if (post.isDownloadTopFans) {
            // download top fans locally
            loadCommentsFromList(post.superStarList);
        } else {
            Integer observableCount = ConfigManager.config.feedConfig.superstarLength;
            int observedLimit = (observableCount != null) ? observableCount : 50;
            ServerApi.fetchSuperStar(post.notzzId, observedLimit, new DataCallback() {
                @Override
                public void onLoaded(LongSparseArray<List<SuperStarBean>> starLists) {
                    // Results are keyed by post id. A missing key gives null, which leaves the map
                    // empty.
                    loadCommentsFromList(starLists.get(post.notzzId));
                }

                @Override
                public void onEmpty() {
                    // An empty response leaves the map empty.
                    loadCommentsFromList(null);
                }
            });
        }
    }

    private void loadCommentsFromList(final List<SuperStarBean> starList)
    {
        new StringBuilder("initialCommentData(), initRunning = ").append(initRunning);
        // Set before the task starts, so refreshComments ignores calls until onPostExecute clears
        // it.
        initRunning = true;

        loadTask = new AsyncTask<String, Void, Void>()
        {
            @Override
            protected void onPreExecute() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(String... params) {
                // Rebuilt from scratch on each load. A duplicate user id keeps the later entry.
                superStarById.clear();
                if (starList != null) {
                    for (SuperStarBean star : starList) {
                        superStarById.put(star.userId, star);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                progressBar.setVisibility(View.GONE);
                initRunning = false;
                // The adapter redraws once the map is ready.
                if (commentAdapter != null) commentAdapter.notifyDataSetChanged();
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    public final void loadMoreComments()
    {
        // Paging runs only when some comments are loaded and fewer than commentCount. Example: 20
        // of 57 fetches more, while 0 loaded or 57 of 57 marks the list complete and stops later
        // paging.
        if (loadingMore) return;

        if (commentsLoaded) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        List<CommentBean> list = post.getCommentList();
        int size = (list == null) ? 0 : list.size();
        int total = post.commentCount;
        if ((size != 0) && (size < total)) {
            new AsyncTask<String, Void, Boolean>()
            {
                @Override
                protected Boolean doInBackground(String... params) {
                    // Runs on a worker thread. Its result decides whether the adapter is
                    // refreshed.
                    return post.progressiveFetchCommentList();
                }

                @Override
                protected void onPostExecute(Boolean fetched) {
                    // The spinner stops whether or not anything arrived.
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (fetched && (commentAdapter != null)) {
                        commentAdapter.refresh();
                    }
                }
            }.execute(new String[0]);
        } else {
            commentsLoaded = true;
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onDestroy()
    {
        // Both popups are dismissed before the window goes away.
        if (inputPopup != null) inputPopup.dismiss();
        if (wsPopup != null) wsPopup.dismiss();
        super.onDestroy();
    }

    private void likeComment(boolean zeroCost, int starLevel)
    {
        new StringBuilder("addLike() ==> addLiking: ").append(likeInProgress).toString();

        // Taps made while a request is pending are ignored. zeroCost is true for a boost confirmed
        // in the dialog and false when boostComment gets no message.
        if (!likeInProgress) {
            likeInProgress = true;
            ServerApi.addSuperStar(zeroCost, post.notzzId, starLevel, 0L, new ProgressCallback() {
                @Override
                public void onProgress(int starCount, int hearts) {
                    // The server answers with the stars given; 0 or less leaves the local total
                    // unchanged, but the in-progress flag is still released.
                    if (starCount > 0) {
                        post.myStarCount += starCount;
                        setStarCount(post.myStarCount);
                        // This makes the back press report the change to the caller.
                        boostChanged = true;
                    }
                    likeInProgress = false;
                }

                @Override
                public void onFailure() {
                    // A failed request only releases the flag.
                    likeInProgress = false;
                }
            });
        }
    }

    public final void setStarCount(int starCount)
    {
        myStarCountView.setText(FeedUtil.formatCount(starCount, false));
        // Any stars given show the boost icon. Zero or fewer show the unlike icon.
        boostButton.setImageResource((starCount > 0) ? R.drawable.superstar_boost : R.drawable.notzz_unlike);
    }

    private void boostComment(int starLevel, String msg)
    {
        // An empty message skips confirmation and boosts with zeroCost false. Any other message
        // asks first, then boosts with zeroCost true.
        if (TextUtils.isEmpty(msg)) {
            likeComment(false, starLevel);
        } else {
            ConfirmDialogs.showAlert(CommentActivity.this, msg, getString(R.string.BoostDBConfirm),
                    new ConfirmCallback() {

                public void onConfirm() {
                    likeComment(true, starLevel);
                }
            });
        }
    }

    private void showNoStarsDialog(int starLevel, String starText)
    {
        // Offers the store. The option's star count and text are passed along, and the purchase
        // screen is started for a result with the STORE code.
        String noDBMsg = getString(R.string.boost_no_stars);
        String button = getString(R.string.boost_no_stars_button);

        ConfirmDialogs.showAlert(CommentActivity.this, noDBMsg, button, () -> {
            Intent intent = new Intent(CommentActivity.this, PurchaseActivityNew.class);
            intent.putExtra("STAR_TEXT", starText);
            intent.putExtra("STAR_LEVEL", starLevel);
            startActivityForResult(intent, ScreenType.STORE.code);
        });
    }
}
