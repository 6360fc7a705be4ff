/*
 * Shows the comment thread of one fan feed post, with a text and sticker composer, a boost
 * (superstar) popup and, for video posts, an embedded player that can go fullscreen. onCreate
 * takes the post from the application cache or fetches it. setupUi then wires the list, input box,
 * sticker panel and boost button, and onResume calls resumeFeed to log the page view and schedule
 * the video. The first-page load, older-page paging and newly posted comments all add to the
 * post's shared top-comment list. The flags initRunning, showMoreRunning, isNoSeeMore and loaded
 * keep those requests from overlapping. resumeFeed does nothing until fanFeed is set, and it
 * relies on the handler that setupUi creates.
 */
package mobi.quarador.music.standard;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talmetec.model.EventParams;
import com.talmetec.model.Source;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.refresh.LoadMoreRecyclerView;

import quarador.android.a090manika.R;

import io.swagger.client.fanfeed.model.FanFeedComment;
import io.swagger.client.fanfeed.model.FanFeedCommentListResponse;
import io.swagger.client.fanfeed.model.FanFeedPost;
import io.swagger.client.fanfeed.model.FanFeedContentRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.quarador.music.aggregate.PermissionHelper;
import mobi.quarador.music.aggregate.Priority;
import mobi.quarador.music.aggregate.SongListListener;
import mobi.quarador.music.api.CommentCreateHandler;
import mobi.quarador.music.api.CommentCreateTask;
import mobi.quarador.music.api.FanfeedService;
import mobi.quarador.music.api.MembershipManager;
import mobi.quarador.music.api.TaskCallback;
import mobi.quarador.music.api2.StickerCheckListener;
import mobi.quarador.music.api2.StickerCheckTask;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.FanFeedBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.event.ListSyncer;
import mobi.quarador.music.standard.mainView.adapter.FanFeedCommentAdapter;
import mobi.quarador.music.standard.popup.StickerPanel;
import mobi.quarador.music.standard.popup.StickerSelectListener;
import mobi.quarador.music.standard.util.AppUtils;
import mobi.quarador.music.standard.util.ConfirmCallback;
import mobi.quarador.music.standard.util.ConfirmDialogs;
import mobi.quarador.music.standard.util.FanFeedBoostManager;
import mobi.quarador.music.standard.util.FeedUtil;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.StickerUnpacker;
import mobi.quarador.music.standard.util.SubsManager;
import mobi.quarador.music.standard.util.cooldown.CooldownManager;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.fan2fan.F2FUtil;
import mobi.quarador.music.standard.util.frequency.FrequencyUtil;
import mobi.quarador.music.standard.video.AutoplayVideoView;
import mobi.quarador.music.standard.video.VideoPlayerManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class FanFeedCommentActivity extends BaseDrawerActivity implements SongListListener {
    /**
     * When true, showMore stops the refresh spinner and fetches nothing. Because the field is
     * static, every instance of this screen and any other code that touches it share one value.
     */
    public static boolean isNoSeeMore = false;
    VideoPlayerManager videoPlayer;
    @BindView(R.id.articon_button)
    ImageView articonButton;
    @BindView(R.id.comment_editText)
    public EditText editText;
    /**
     * Set once the first page has been merged. The first-page callback ignores any response that
     * arrives while this is true, so onBoostChanged must clear it before reloading.
     */
    boolean loaded;

    /**
     * Index of the first visible row, refreshed whenever the scroll state changes; canLoadMore
     * reads it.
     */
    int scrollPosition;
    FanFeedCommentAdapter commentAdapter;
    PopupWindow popupWindow;
    StickerPanel stickerPopup;
    private ProgressDialog progressDialog;

    /**
     * Guards showMore against a second older-page request while one is still in flight.
     */
    boolean showMoreRunning;
    FanFeedBean fanFeed;
    SuperStarBean boostRank;
    /**
     * True from the start of loadComments until its first page is merged; showMore and
     * onBoostChanged do nothing while it is set.
     */
    boolean initRunning;

    /**
     * Reset to 0 when the input box is emptied, after a comment is posted and after a boost
     * change.
     */
    private long mentionUserId;
    private String mentionName;
    private boolean hasVideo;
    private boolean inFullscreen;
    /**
     * Holds the embedded video size while the video is fullscreen, so it can be put back. setupUi
     * creates it as 0x0, so a height of 0 means no size has been saved yet.
     */
    private FrameLayout.LayoutParams videoLayoutParams;
    public Handler handler;
    boolean videoFailed;
    /**
     * Set when the reward entry in the sticker panel is tapped, so the next resumeFeed
     * reinitialises the panel.
     */
    boolean pendingPopupReshow;
    /**
     * Set after a successful free boost; onBackPressed returns it to the caller as the
     * isBoostChange extra.
     */
    public boolean boostChanged;
    /**
     * True between onResume and onPause. The post-fetch callback in onCreate reads it to decide
     * whether resumeFeed must run late.
     */
    private boolean resumed;
    /**
     * The delayed video-setup runnable, kept so onPause can cancel it before it fires.
     */
    private Runnable pendingVideoSetup;

    /**
     * Storage permission states: 0 asks normally, 1 asks again after the user has read an
     * explanation, and 2 gives up on stickers and turns the sticker button into a keyboard button.
     */
    private final int MODE_STORAGE_DEFAULT = 0, MODE_STORAGE_RETRY = 1, MODE_KEYBOARD = 2;
    private int permissionMode = MODE_STORAGE_DEFAULT;


    /**
     * Posted by restartAutoHide after three seconds. It locks the screen to portrait when the
     * player reports a portrait video. Otherwise it follows the sensor, so that turning the device
     * to landscape can reach onConfigurationChanged and enter fullscreen.
     */
    public Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            FanFeedCommentActivity.this.setRequestedOrientation(VideoPlayerManager.getInstance().isPortrait() ?
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    };

    AutoplayVideoView videoView;
    @BindView(R.id.root_view)
    RelativeLayout rootViewLayout;
    @BindView(R.id.main_cover_layout)
    RelativeLayout mainCoverLayout;
    @BindView(R.id.comment_edit_layout)
    LinearLayout commentEditLayout;
    @BindView(R.id.header_layout)
    ViewGroup header;
    @BindView(R.id.comment_recyclerview)
    LoadMoreRecyclerView recyclerView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.comment_swipelayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.comment_video_layout)
    AspectRatioFrameLayout videoLayout;
    @BindView(R.id.comment_my_star_count)
    TextView myStarCountView;
    @BindView(R.id.send_button)
    ImageView sendButton;
    @BindView(R.id.boost_button)
    ImageView boostButton;
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    /**
     * Read once, when the activity object is constructed; boostFree only uses it to decide whether
     * to show its toast.
     */
    boolean freeBoostFirst = SysApplication.getInstance().isFirstBoost();

    /**
     * Keeps at most one progress dialog. A true call while a dialog is held does nothing, and a
     * false call dismisses the dialog and drops it, so the next true call builds a fresh one.
     */
    public final void showProgress(boolean b) {
        if (b) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.uv_loading));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notzz_comment_list);

        ButterKnife.bind(this);
        super.setupHeader(false, "#10ececec", R.drawable.menu_back);
        SysApplication.getInstance().setBackgroundBitmap(mainCoverLayout);

        TextView titleText = (TextView) findViewById(R.id.backpress_pagename);
        titleText.setText(getResources().getText(R.string.comment));

        // A missing or non-positive post id closes the screen at once, since every later step
        // needs fanFeed.
        long postId = getIntent().getLongExtra("fanFeedId", 0);
        if (postId <= 0) {
            finish();
            return;
        }
        fanFeed = SysApplication.getInstance().getCurrentFeed(postId);

        // The post is not cached, so it is fetched first. setupUi waits until the fetch returns,
        // because it dereferences fanFeed.
        if (fanFeed == null) {
            showProgress(true);
            MembershipManager.getInstance().taskPostGet(postId, new TaskCallback() {

                @Override
                public void onSuccess(Object result) {
                    // Any result other than a FanFeedPost counts as a failure, which hides the
                    // dialog and closes the screen.
                    if (!(result instanceof FanFeedPost)) {
                        onFailure();
                        return;
                    }
                    fanFeed = FeedUtil.parsePost((FanFeedPost) result);
                    showProgress(false);
                    setupUi();
                    // If onResume ran before this fetch finished, resumeFeed returned early at
                    // that time because fanFeed was null, so it is run now.
                    if (resumed)
                        resumeFeed();
                }

                @Override
                public void onFailure() {
                    FanFeedCommentActivity.this.showProgress(false);
                    finish();
                }
            });
        } else {
            setupUi();
        }
    }


    /**
     * Must run exactly once, after fanFeed is set. It creates the handler that resumeFeed,
     * restartAutoHide and onBackPressed post to, starts the first-page load, and registers this
     * activity with EventBus.
     */
    final void setupUi() {
        isNoSeeMore = true;
        inFullscreen = false;
        scrollPosition = 0;
        videoLayoutParams = new FrameLayout.LayoutParams(0, 0);
        handler = new Handler();

        videoLayout.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        editText.setTypeface(SysApplication.typeface, Typeface.NORMAL);
        editText.setHint(R.string.comment_hint);
        editText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Clearing the box also drops the user the comment was aimed at, so a later
                // comment is not sent as a reply to a stale mention.
                if (editText.getText().length() == 0) {
                    mentionUserId = 0;
                }
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            // The mention target comes from the launching intent; its name is only written into
            // the box later, when the keyboard first opens.
            mentionUserId = intent.getLongExtra("mentionUserId", 0);
            mentionName = intent.getStringExtra("mentionName");
        }

        hasVideo = !TextUtils.isEmpty(fanFeed.video);
        loadComments();

        commentAdapter = new FanFeedCommentAdapter(this, fanFeed);
        // Pulling down asks showMore for older comments, which are inserted at the top of the
        // list.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showMore();
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(commentAdapter);
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A smaller bottom edge means the list was squeezed, for example by the soft
                // keyboard opening. If the box is empty and unfocused, it is prefilled with the
                // mention (mentionName "Ann" gives "@Ann " with the cursor at 5), and the list
                // jumps to the newest comments just above the input bar.
                if (bottom < oldBottom) {
                    if (editText.getText().length() == 0 && !editText.hasFocus()) {
                        editText.setText(mentionName == null ? "" : "@" + mentionName + " ");
                        editText.setSelection(editText.getText().length());
                    }
                    recyclerView.scrollFastToBottom();
                }
            }
        });

        recyclerView.setOnLoadingListener(new LoadMoreRecyclerView.OnLoadingListener() {

            @Override
            public void onLoadMore() {
            }

            @Override
            public boolean canLoadMore() {

                // Load-more only applies to video posts scrolled past the second row; the
                // onLoadMore callback above is empty.
                return hasVideo && scrollPosition > 1;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollPosition = layoutManager.findFirstVisibleItemPosition();
                // State 1 is RecyclerView.SCROLL_STATE_DRAGGING, so the keyboard is closed as soon
                // as the user starts dragging the list.
                if (newState == 1) {
                    hideKeyboard();
                }
            }
        });

        // Without storage permission, the sticker button first runs the permission sequence. With
        // permission, the panel is built now.
        if (!PermissionHelper.hasPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            articonButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyPermissionMode(MODE_STORAGE_DEFAULT);
                }
            });
        } else {
            setupStickerPopup();
        }

        if (!SysApplication.getInstance().isSubscribed()) {
            // Non-subscribers are limited to 500 characters. setFilters replaces any filters
            // already on the box.
            InputFilter maxLengthFilter = new InputFilter.LengthFilter(500);
            editText.setFilters(new InputFilter[]{maxLengthFilter});
        }

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String replyCommentText = editText.getText().toString().trim();
                // Text that is blank after trimming is ignored, and the box keeps whatever
                // whitespace it held.
                if (TextUtils.isEmpty(replyCommentText))
                    return;
                hideKeyboard();
                // collapse runs of blank lines
                while (replyCommentText.contains("\n\n\n")) {
                    // Example: "a\n\n\n\nb" becomes "a\n\n\nb" on the first pass and "a\n\nb" on
                    // the second, so at most one blank line remains between paragraphs.
                    replyCommentText = replyCommentText.replace("\n\n\n", "\n\n");
                }
                // The comment is only sent when CooldownManager allows it. The composed F2F
                // content goes out as a plain comment of type 0, and the trimmed text is passed
                // along so a network failure can hand it back to CooldownManager. The box and
                // mentions are cleared either way.
                if (CooldownManager.getInstance().canPostComment(replyCommentText, FanFeedCommentActivity.this, editText, articonButton, sendButton)) {
                    String content = F2FUtil.getInstance().composeComment(replyCommentText).toString();
                    createComment(fanFeed.postId, content, 0, null, replyCommentText);
                }
                editText.setText("");
                F2FUtil.getInstance().clearMentions();
            }
        });

        F2FUtil.getInstance().addMentionWatcher(editText, this);
        AppUtils.expandTouchArea(sendButton, 100, 50, 100, 100);
        AppUtils.expandTouchArea(articonButton, 100, 50, 100, 100);
        AppUtils.expandTouchArea(boostButton, 100, 100, 100, 50);

        setupBoostButton();

        // EventBus throws if an object is registered twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Called from setupUi and again on every ListSyncer event, so the star count and click handler
     * are refreshed each time. A tap closes an open popup, refuses a boost on the user's own post,
     * or otherwise opens the boost popup.
     */
    private void setupBoostButton() {
        if (fanFeed != null) {
            updateStarCount(fanFeed.selfSuperstarCount);
            boostButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else if (SysApplication.userId == fanFeed.userId) {
                        ConfirmDialogs.showAlert(FanFeedCommentActivity.this, getString(R.string.self_boost_deny_message),
                                getString(R.string.ok), new ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                    }
                                });
                    } else {
                        showBoostPopup();
                    }
                }
            });
        }
    }

    /**
     * Only acts on video posts. Entering fullscreen saves the current embedded size into
     * videoLayoutParams before stretching the layout to MATCH_PARENT and hiding the list and
     * composer. Leaving restores that size, for example 1080x608, but only if a nonzero height was
     * saved. The header is hidden in both cases.
     */
    public final void setFullscreen(boolean enable) {
        if (hasVideo) {
            inFullscreen = enable;
            VideoPlayerManager videoManager = VideoPlayerManager.getInstance();
            ViewGroup.LayoutParams videoParams = videoLayout.getLayoutParams();
            if (inFullscreen) {
                rootViewLayout.setVisibility(View.GONE);
                commentEditLayout.setVisibility(View.GONE);
                videoManager.updateFullscreenIcon(true);

                videoLayoutParams.width = videoParams.width;
                videoLayoutParams.height = videoParams.height;

                videoParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                rootViewLayout.setVisibility(View.VISIBLE);
                commentEditLayout.setVisibility(View.VISIBLE);
                videoManager.updateFullscreenIcon(false);

                if (videoLayoutParams.height != 0) {
                    videoParams.width = videoLayoutParams.width;
                    videoParams.height = videoLayoutParams.height;
                }

                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            videoLayout.setLayoutParams(videoParams);
            header.setVisibility(View.GONE);
            mainCoverLayout.invalidate();

            VideoPlayerManager.getInstance().embeddedView.requestLayout();
        }
    }

    /**
     * Removing first keeps at most one pending orientation reset, so each call restarts the
     * three-second wait.
     */
    public final void restartAutoHide() {
        handler.removeCallbacks(autoHideRunnable);
        handler.postDelayed(autoHideRunnable, 3000L);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        inFullscreen = false;
        // Landscape with a landscape video enters fullscreen. Landscape with a portrait video
        // stays embedded and leaves the flag false, and any portrait configuration leaves
        // fullscreen.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!VideoPlayerManager.getInstance().isPortrait()) {
                inFullscreen = true;

                setFullscreen(true);
            }
        } else {
            setFullscreen(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionHelper together with this activity; the denial path in
        // onSongsRemoved drives the retry and keyboard fallback.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Ignored while the first page is still loading. Otherwise it clears the selection, mention
     * and list, shows the new star count, and reloads page one. Clearing loaded is required, or
     * the reload's response would be dropped.
     */
    final void onBoostChanged() {
        if (!initRunning) {
            if (commentAdapter != null)
                commentAdapter.selectedPosition = -1;
            isNoSeeMore = true;
            mentionUserId = 0;
            updateStarCount(fanFeed.selfSuperstarCount);
            fanFeed.getTopComments().clear();
            loaded = false;
            loadComments();
        }
    }

    /**
     * Request code 200 matches the priority annotation on this method. If permission is already
     * held, the sticker panel is built directly.
     */
    @Priority(priority = 200)
    private void checkWriteExternalStorage() {
        final String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (PermissionHelper.hasPermissions(this, storage)) {
            setupStickerPopup();
        } else {
            PermissionHelper.requestPermissions(this, 200, storage);
        }
    }

    @Override
    public final void onSongsAdded(int requestCode, List<String> perms) {
        new StringBuilder("onPermissionsGranted:").append(requestCode).append(":").append(perms.size());
    }

    @Override
    public final void onSongsRemoved(int requestCode, List<String> perms) {
        new StringBuilder("onPermissionsDenied:").append(requestCode).append(":").append(perms.size());
        // First denial in the default mode shows an explanation and asks again once it is
        // dismissed. A denial in any other mode falls back to keyboard mode. Sequence: deny,
        // alert, dismiss, RETRY, ask again, deny, KEYBOARD.
        if (permissionMode == MODE_STORAGE_DEFAULT) {
            String message = getString(R.string.permission_storage);
            ConfirmDialogs.showAlert(this, message, getString(R.string.ok), new ConfirmDialogs.OnMsgDialogDismiss() {

                @Override
                public void onDismiss(boolean isDisappear) {
                    applyPermissionMode(MODE_STORAGE_RETRY);
                }
            });
        } else {
            applyPermissionMode(MODE_KEYBOARD);
        }
    }

    final void applyPermissionMode(int newMode) {
        // The mode is stored before acting because onSongsRemoved reads it when the next denial
        // arrives. MODE_STORAGE_DEFAULT has no break, so it falls through and shares the
        // permission check with MODE_STORAGE_RETRY.
        permissionMode = newMode;
        switch (newMode) {
            case MODE_STORAGE_DEFAULT:
                // default storage permission action
            case MODE_STORAGE_RETRY:
                // try again
                checkWriteExternalStorage();
                break;
            case MODE_KEYBOARD:
                // use keyboard only
                articonButton.setImageResource(R.drawable.keyboard_icon);
                // In keyboard mode the sticker button replaces its earlier click handler, and only
                // opens the soft keyboard on the text box.
                articonButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        keyboard.showSoftInput(editText, 0);
                        editText.requestFocus();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Built only once storage permission is held. Closing the panel restarts the orientation timer
     * and puts the sticker icon back.
     */
    private void setupStickerPopup() {
        stickerPopup = new StickerPanel(mainCoverLayout, this, true);
        stickerPopup.addLayoutListener();

        stickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                restartAutoHide();

                if (articonButton != null)
                    articonButton.setImageResource(R.drawable.notzz_articon);
            }
        });
        stickerPopup.rewardListener = new StickerPanel.OnRewardClickListener() {

            @Override
            public void onRewardClick() {
                pendingPopupReshow = true;
            }
        };
        stickerPopup.fileListener = new StickerSelectListener() {

            @Override
            public void onFileSelected(File file) {
                hideKeyboard();
                String filename = file.getName();

                // A filename matching the unpacker's suffix pattern names a sticker pack that is
                // not unpacked yet. Its name up to the last dot (for example "abc.xyz" gives
                // "abc") is looked up for a download URL, then downloaded and unpacked, and the
                // panel is reinitialised if unpacking succeeded.
                Pattern pattern = Pattern.compile(StickerUnpacker.defaultSuffix());
                Matcher matcher = pattern.matcher(filename);
                boolean needZipFile = matcher.find();

                if (needZipFile) {
                    new StickerCheckTask(new StickerCheckListener() {

                        @Override
                        public void onResult(String fileUrl) {
                            new StickerDownloadTask(new StickerUnpacker.SuccessHandler() {

                                @Override
                                public void onUnpacked(boolean unpacked) {
                                    if (unpacked) {
                                        stickerPopup.init();
                                    }
                                }
                            }).execute(fileUrl);
                        }
                    }).execute(filename.substring(0, filename.lastIndexOf(".")));
                } else {
                    // A ready sticker is sent as type 4 with content "[]" and metadata holding the
                    // filename under "articon"; the same cooldown check as text comments applies.
                    if (CooldownManager.getInstance().canPostComment(filename, FanFeedCommentActivity.this, editText, articonButton, sendButton)) {
                        try {
                            JSONObject metadata = new JSONObject();
                            metadata.put("articon", filename);

                            createComment(fanFeed.postId, "[]", 4, metadata, filename);
                        } catch (JSONException e) {
                            new StringBuilder("Sent Sticker JSONException: ").append(e).toString();
                        }
                    }
                }
            }
        };

        articonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles between the panel and the keyboard. The panel only opens
                // while the window is active, and its icon then switches to the input-type image.
                if (stickerPopup.isShowing()) {
                    stickerPopup.dismiss();

                    //explicitly show keyboard
                    editText.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                } else if (getWindow().isActive()) {
                    stickerPopup.show();
                    articonButton.setImageResource(R.drawable.button_input_type);
                }

            }
        });

        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (stickerPopup.isShowing()) {
                    stickerPopup.dismiss();

                    //explicitly show keyboard
                    editText.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                }
                // Returning false lets the EditText still handle the touch, so the cursor moves as
                // usual after the panel closes.
                return false;
            }
        });

        // A launching intent with isPopupKeyboard set focuses the box and toggles the keyboard
        // once the panel exists.
        if (getIntent() != null
                && getIntent().hasExtra("isPopupKeyboard")
                && getIntent().getExtras().getBoolean(
                "isPopupKeyboard",
                false)) {
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) editText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Runs one second after resume. It takes the shared player's view for this post, starts
     * playback once prepared, restarts it on completion so it loops, and marks videoFailed on
     * error. Returning true from onError reports the error as handled.
     */
    private void setupVideo() {
        videoPlayer = VideoPlayerManager.getInstance();
        videoPlayer.channel = fanFeed.liveChannel;
        videoView = videoPlayer.getVideoView(fanFeed.postId);
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                progressBar.setVisibility(View.GONE);
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                videoView.restart();
            }
        });
        videoView.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(Exception e) {
                videoFailed = true;
                return true;
            }
        });
        if (fanFeed != null && !TextUtils.isEmpty(fanFeed.video)) {
            videoFailed = false;
            videoView.setVideoURI(Uri.parse(fanFeed.video));
            // Portrait videos are cropped to fill the frame instead of being letterboxed.
            if (VideoPlayerManager.getInstance().isPortrait()) {
                videoView.setScaleType(ScaleType.CENTER_CROP);
            }
        }
        FrameLayout container = videoLayout;
        ViewGroup parent = (ViewGroup) videoView.getParent();
        // The shared view may still belong to another screen's layout. A View can have only one
        // parent and addView throws otherwise, so it is detached first.
        if (parent == null || parent != container) {
            if (parent != null) {
                parent.removeView(videoView);
            }
            container.addView(videoView);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen, locking portrait and restarting the orientation timer,
        // without closing the screen.
        if (hasVideo && inFullscreen) {
            setFullscreen(false);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            VideoPlayerManager.getInstance().fullscreen = false;
            restartAutoHide();

            return;
        }

        // While a comment is selected, back scrolls to it and restarts the timer after 200 ms
        // instead of leaving.
        if (commentAdapter != null && commentAdapter.selectedPosition != -1) {
            scrollToComment(commentAdapter.selectedPosition);

            if (handler == null)
                handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    restartAutoHide();
                }
            }, 200);
            return;
        }

        hideKeyboard();
        if (fanFeed != null) {
            // Example: with sorted ids [0, 5, -1, 7, 9, 0], the first 0 and -1 are removed and 5,
            // 7, 9 are kept, after which the loop stops and the trailing 0 stays.
            fanFeed.sortComments();
            Iterator<FanFeedComment> iterator = fanFeed.getTopComments().iterator();
            int kept = 0;
            // drop comments without a server id until three posted ones are kept
            while (iterator.hasNext() && kept < 3) {
                if (iterator.next().getCommentId() <= 0) {
                    iterator.remove();
                    continue;
                }
                kept++;
            }
        }

        if (boostChanged) {
            // The launching intent is reused as the result data, so the caller gets back its own
            // extras plus isBoostChange.
            Intent boostIntent = getIntent();
            boostIntent.putExtra("isBoostChange", boostChanged);
            setResult(RESULT_OK, boostIntent);
        }

        super.onBackPressed();

        FrequencyUtil.getInstance().browseTimes.put(1, 1);

        // Video posts leave with a slide-out-right animation instead of the default one.
        if (hasVideo)
            overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        resumeFeed();
    }

    /**
     * Logs a CommentPV event with its source. An "ACTION" or "DEEP_LINK" fromPage, compared
     * case-insensitively, sets the source and is removed from the intent, so later resumes count
     * as organic. Any other value is kept and counts as organic.
     */
    private void resumeFeed() {
        if (fanFeed == null) {
            return;
        }

        Intent intent = getIntent();
        Source source = Source.organic;
        if (null != intent && intent.hasExtra("fromPage")) {
            String fromPage = intent.getStringExtra("fromPage");
            if ("ACTION".equalsIgnoreCase(fromPage)) {
                source = Source.activity;
                intent.removeExtra("fromPage");
            } else if ("DEEP_LINK".equalsIgnoreCase(fromPage)) {
                source = Source.deeplink;
                intent.removeExtra("fromPage");
            }
        }
        SysApplication.getInstance().trackingCenter.trackEventWithProps("CommentPV", new EventParams().setPostSource(fanFeed.postId, source));

        if (pendingPopupReshow && stickerPopup != null) {
            pendingPopupReshow = false;
            stickerPopup.init();
        }

        // hasVideo is recomputed because onPause may have changed it; posts without a video hide
        // the video area.
        hasVideo = !TextUtils.isEmpty(fanFeed.video);
        if (hasVideo) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    setupVideo();
                }
            };

            // Video setup is delayed by one second. The handler exists because this method returns
            // early until fanFeed is set, and setupUi creates the handler.
            pendingVideoSetup = r;
            handler.postDelayed(r, 1000);
        } else {
            videoLayout.setVisibility(View.GONE);
        }

        // The header is hidden when a video is shown, because the video occupies the top of the
        // screen.
        header.setVisibility(hasVideo ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Cancelling the pending setup stops a quick pause from attaching the player after the
        // screen has left.
        if (handler != null && pendingVideoSetup != null)
            handler.removeCallbacks(pendingVideoSetup);

        hasVideo = fanFeed != null && !TextUtils.isEmpty(fanFeed.video);
        // The shared player is paused, detached from its controls, reset and made to give up audio
        // focus, so that another screen can take it over.
        if (hasVideo) {
            VideoPlayerManager videoManager = VideoPlayerManager.getInstance();
            if (videoManager != null) {
                if (videoManager.videoView != null)
                    videoManager.videoView.pause();
                videoManager.attachControls(false);
                videoManager.fitScreen = false;
                videoManager.resetFeed();
                videoManager.abandonAudioFocus();
            }
        }

        // Also cancels any pending mention search and the live-channel subscription opened in
        // setupVideo.
        F2FUtil.getInstance().cancelSearch();
        if (videoPlayer != null) {
            videoPlayer.unsubscribeChannel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        new StringBuilder().append("onActivityResult() - requestCode: ").append(requestCode)
                .append(", resultCode: ").append(resultCode).toString();

        if (SubsManager.handleActivityResult(requestCode, resultCode, data))
            return;

        if (IapManager.billingHelper != null && IapManager.billingHelper.handleActivityResult(requestCode, resultCode, data))
            return;

        // Subscription and billing handlers get the result first, and either can consume it.
        if (resultCode == RESULT_OK) {
            // A reply screen that changed boosts reloads the whole thread; one that only changed
            // replies redraws the list.
            if (requestCode == ScreenType.REPLY.code) {
                if (data != null && commentAdapter != null) {
                    if (data.getBooleanExtra("isBoostChange", false))
                        onBoostChanged();
                    else if (data.getBooleanExtra("isReplyChange", false)) {
                        long commentId = data.getLongExtra("commentId", 0);
                        int replyCount = data.getIntExtra("replyCount", 0);
                        commentAdapter.notifyDataSetChanged();
                    }
                }
            } else if (requestCode == ScreenType.REWARD_DETAIL.code) {
                // Returning from reward details reinitialises the panel here and clears the
                // pending flag, so resumeFeed does not reinitialise it a second time.
                if (stickerPopup != null) {
                    pendingPopupReshow = false;
                    stickerPopup.init();
                }
            }
        }
    }


    /**
     * Posted to the list so it runs after any pending layout. It marks the row as selected,
     * scrolls to it smoothly and rebinds that row so the highlight shows.
     */
    public final void scrollToComment(final int index) {
        if (recyclerView != null && commentAdapter != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    commentAdapter.selectedPosition = index;
                    recyclerView.smoothScrollToPosition(index);
                    commentAdapter.notifyItemChanged(index);
                }
            });
        }
    }

    final void hideKeyboard() {
        View v = getCurrentFocus();
        // Nothing is hidden when no view has focus, since there is no window token to pass.
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * A non-positive post id sends nothing. CommentCreateTask runs in the background with the
     * completion source, and CommentCreateHandler is chained onto that source's task on the UI
     * thread, so the callback can touch views. On success the returned comment is appended at the
     * end, the box is cleared and the list jumps to the bottom. On failure the original text goes
     * to CooldownManager.
     */
    final void createComment(long postId, String content, int typeValue, JSONObject metadata, final String message) {
        if (postId > 0) {
            MembershipManager membershipManager = MembershipManager.getInstance();
            TaskCallback resultHandler = new TaskCallback() {
                @Override
                public void onSuccess(Object result) {
                    if (fanFeed != null) {
                        if (fanFeed.getTopComments() != null && result instanceof FanFeedComment) {
                            fanFeed.getTopComments().add((FanFeedComment) result);
                            commentAdapter.refresh();
                            commentAdapter.notifyDataSetChanged();
                        }
                    }
                    mentionUserId = 0;
                    editText.getText().clear();
                    isNoSeeMore = true;
                    recyclerView.scrollFastToBottom();
                }

                @Override
                public void onFailure() {
                    CooldownManager.getInstance().onNetworkError(message, FanFeedCommentActivity.this, editText, articonButton, sendButton);
                }
            };
            FanfeedService service = membershipManager.getFanfeedService();
            // Missing metadata stays null instead of becoming a JSON text.
            String metadataText = metadata == null ? null : metadata.toString();
            FanFeedContentRequest request = new FanFeedContentRequest().article(content).type(typeValue).metadata(metadataText);
            bolts.TaskCompletionSource source = new bolts.TaskCompletionSource<>();
            new StringBuilder("taskCommentCreate - postId: ").append(postId).append(", contentRequest: ").append(request);
            bolts.Task.callInBackground(new CommentCreateTask(service, postId, request, source));
            source.getTask().continueWithTask(new CommentCreateHandler(service, resultHandler), bolts.Task.UI_THREAD_EXECUTOR);
        }
    }

    /**
     * Returns the user's boost rank for this post, caching it in boostRank. When no rank is held,
     * one is built from the post and user ids, loaded through loadMyInfo, and stored in the
     * application under the same pair.
     */
    final SuperStarBean getBoostRank() {
        long postId = fanFeed.postId;
        if (boostRank == null) {
            SysApplication.getInstance().getSuperStar(postId, SysApplication.userId);
        }
        if (boostRank == null) {
            SuperStarBean dbRank = new SuperStarBean();
            dbRank.notzzId = fanFeed.postId;
            dbRank.userId = SysApplication.userId;
            boostRank = dbRank.loadMyInfo();

            SysApplication.getInstance().putSuperStar(postId, SysApplication.userId, boostRank);
        }
        return boostRank;
    }

    /**
     * Fetches the first page and inserts it at index 0, so any comment posted before the page
     * arrived stays after it. A failed load closes the screen.
     */
    private void loadComments() {
        initRunning = true;
        MembershipManager.getInstance().taskCommentGet(fanFeed.postId, 1, new TaskCallback() {
            @Override
            public void onSuccess(Object response) {
                List<FanFeedComment> result = commentsOf(response);
                if (loaded) {
                    return;
                }

                initRunning = false;
                fanFeed.getTopComments().addAll(0, result);
                commentAdapter.refresh();
                commentAdapter.notifyDataSetChanged();
                loaded = true;
            }

            @Override
            public void onFailure() {
                finish();
            }
        });
    }

    /**
     * The comments of a comment-list answer, oldest first as the list shows them; an answer of
     * another kind gives none.
     */
    static List<FanFeedComment> commentsOf(Object response) {
        List<FanFeedComment> comments = new ArrayList<>();
        if (response instanceof FanFeedCommentListResponse && ((FanFeedCommentListResponse) response).getCommentList() != null) {
            comments.addAll(((FanFeedCommentListResponse) response).getCommentList());
        }
        return comments;
    }

    public final void showMore() {
        new StringBuilder().append("showMore - initRunning: ").append(initRunning).append(", showMoreRunning: ").append(showMoreRunning)
                .append(", isNoSeeMore: ").append(isNoSeeMore).toString();

        // Skipped while any comment request is running. Once isNoSeeMore is set, it only stops the
        // spinner.
        if (initRunning || showMoreRunning) return;
        if (isNoSeeMore) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        List<FanFeedComment> comments = fanFeed.getTopComments();
        final int loadedCount = comments == null ? 0 : comments.size();
        final int maxCount = fanFeed.commentCount;

        // An empty list, or one already holding the post's full comment count, has nothing older
        // to fetch, so paging is closed.
        if (loadedCount == 0 || loadedCount >= maxCount) {
            isNoSeeMore = true;
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            showMoreRunning = true;
            mSwipeRefreshLayout.setRefreshing(true);

            List<FanFeedComment> dataSet = fanFeed.getTopComments();
            // The request starts one past the number already held, so 20 held comments ask from
            // 21; the first-page load passes 1.
            int pageFrom = dataSet.size() + 1;
            MembershipManager.getInstance().taskCommentGet(fanFeed.postId, pageFrom, new TaskCallback() {
                @Override
                public void onSuccess(Object response) {
                    List<FanFeedComment> result = commentsOf(response);
                    showMoreRunning = false;
                    // A page shorter than MAX_REPLY_COUNT is taken as the last one. A full page
                    // leaves paging open for the next pull.
                    if (result.size() < FanFeedConstants.MAX_REPLY_COUNT) {
                        isNoSeeMore = true;
                    }
                    mSwipeRefreshLayout.setRefreshing(false);

                    List<FanFeedComment> dataSet = fanFeed.getTopComments();
                    int currentSize = dataSet.size();
                    dataSet.addAll(0, result);
                    commentAdapter.refresh();

                    // The count of new rows is the index of the first previously held comment.
                    // With 20 held and 15 arriving, the list grows to 35 and index 15 is selected,
                    // keeping the user at the comments they were reading.
                    int selectedIndex = dataSet.size() - currentSize;
                    scrollToComment(selectedIndex);

                }

                @Override
                public void onFailure() {
                    showMoreRunning = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Both popups are dismissed so they do not outlive the window they are attached to.
        if (stickerPopup != null) {
            stickerPopup.dismiss();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public final void updateStarCount(int myCount) {
        myStarCountView.setText(FeedUtil.formatCount(myCount, false));
        // The boost icon shows the superstar image only while the user has given at least one star
        // here.
        boostButton.setImageResource(myCount > 0 ? R.drawable.superstar_boost : R.drawable.notzz_unlike);
    }

    /**
     * Sends a boost of 1 for the user's rank. Success marks boostChanged and runs
     * onBoostCompleted, which hides the dialog; failure only hides the dialog.
     */
    private void boostFree() {
        if (freeBoostFirst) {
            Toast.makeText(this, "Call API boost first free superstar", Toast.LENGTH_SHORT).show();
        }
        showProgress(true);
        FanFeedBoostManager.getInstance().boost(getBoostRank(), 1, new TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                boostChanged = true;
                onBoostCompleted();
            }

            @Override
            public void onFailure() {
                showProgress(false);
            }
        });
    }

    private void onBoostCompleted() {
        updateStarCount(fanFeed.selfSuperstarCount);
        SuperStarBean myRank = getBoostRank();
        int originalRank = myRank.rank;
        // A rank is the list index plus one. Example: an original rank of 5 with a new index of 1
        // gives rank 2, so rows 1 to 4 are updated instead of the whole list.
        int newRank = fanFeed.superStarList.indexOf(myRank) + 1;
        new StringBuilder("originalRank: ").append(originalRank).append(", newRank: ").append(newRank);
        if (newRank < originalRank) {
            // Ranks are 1-based and the adapter walks list indexes.
            commentAdapter.updateRanks(newRank - 1, originalRank - 1);
        } else {
            commentAdapter.notifyDataSetChanged();
        }
        showProgress(false);
        ToastHelper.makeToastFromResource(this, R.string.boost_completed, 0).show();
        // The popup is shown again afterwards so the user sees the updated counts.
        showBoostPopup();
    }

    /**
     * Clears the comment selection and only builds a new popup when none is showing. The top-1 and
     * free-heart buttons get no click handler when their count is zero or less.
     */
    final void showBoostPopup() {
        if (commentAdapter != null) commentAdapter.clearSelection();
        if (popupWindow == null || !popupWindow.isShowing()) {
            popupWindow = FeedUtil.showBoostPopup(this);
        }

        int countTop1 = FeedUtil.computeBoostTop1Stars(FeedUtil.firstSuperstar(fanFeed), SysApplication.userId, fanFeed.selfSuperstarCount);
        int countFree7hMax = FeedUtil.getHeartsCount();

        FanFeedBoostManager.getInstance().bindPopupViews(
                this, getBoostRank(), popupWindow,
                countTop1, countTop1 <= 0 ? null : new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        // Boosting to the top spot asks first; too few hearts offer the store.
                        FanFeedBoostManager.getInstance().featureBoostButton(FanFeedCommentActivity.this, fanFeed, FeedUtil.BOOST_TOP1, 0);
                        FrequencyUtil.getInstance().browseTimes.put(FrequencyUtil.BOOST_IAP, 1);
                        popupWindow.dismiss();
                    }
                },
                countFree7hMax, countFree7hMax <= 0 ? null : new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        boostFree();

                        popupWindow.dismiss();
                    }
                },
                new ConfirmDialogs.OnAlertDialogDismiss() {
                    @Override
                    public void onDismiss(boolean isDisappear) {
                        if (videoView != null)
                            FeedUtil.autoResumeForFirst(videoView);
                    }
                });

        View popup = popupWindow.getContentView();
        // The popup has not been laid out yet, so it is measured unconstrained to learn its height
        // before placing it.
        popup.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        int[] edit = new int[2];
        commentEditLayout.getLocationInWindow(edit);

        // The y position is the input bar's top minus the popup height, so the popup sits right on
        // the bar; a bar top of 1500 and a height of 400 give y = 1100.
        popupWindow.showAtLocation(rootViewLayout, Gravity.NO_GRAVITY, 0, edit[1] - popup.getMeasuredHeight());
    }

    /**
     * Runs on the main thread for each ListSyncer event, rebinding the boost button with the
     * current star count and redrawing the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ListSyncer event) {
        setupBoostButton();
        if (commentAdapter != null)
            commentAdapter.notifyDataSetChanged();
    }

}
