/*
 * Shows one fan-feed comment with its replies, and lets the user post text or sticker replies and
 * boost the post with superstars. onCreate reads the post and comment IDs from the intent. It then
 * takes the comment from the application's pendingComment or fetches it in the background, and
 * calls setupViews to wire the list, the input row, the storage permission flow and the boost
 * button. The `replies` list is shared by loadTopReplies, showMore and createReply, and the
 * adapter's items are rebuilt from the comment plus that list. The initRunning and showMoreRunning
 * flags keep the two page loads from overlapping. On back, the result intent reports whether a
 * boost or a reply changed the post.
 */
package mobi.quarador.music.standard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.refresh.LoadMoreRecyclerView;

import quarador.android.a090manika.R;

import io.swagger.client.fanfeed.model.FanFeedComment;
import io.swagger.client.fanfeed.model.FanFeedCommentMeta;
import io.swagger.client.fanfeed.model.FanFeedContentRequest;
import io.swagger.client.fanfeed.model.FanFeedPost;
import io.swagger.client.fanfeed.model.FanFeedReply;
import io.swagger.client.fanfeed.model.FanFeedReplyListResponse;
import io.swagger.client.fanfeed.model.FanFeedUser;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.aggregate.PermissionHelper;
import mobi.quarador.music.aggregate.Priority;
import mobi.quarador.music.aggregate.SongListListener;
import mobi.quarador.music.api.FanfeedService;
import mobi.quarador.music.api.MembershipManager;
import mobi.quarador.music.api.ReplyCreateHandler;
import mobi.quarador.music.api.ReplyCreateTask;
import mobi.quarador.music.api.SingleCommentHandler;
import mobi.quarador.music.api.SingleCommentTask;
import mobi.quarador.music.api.TaskCallback;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.FanFeedBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.event.ListSyncer;
import mobi.quarador.music.standard.event.StringHolder;
import mobi.quarador.music.standard.mainView.adapter.FanFeedCommentAdapter2;
import mobi.quarador.music.standard.popup.StickerPanel;
import mobi.quarador.music.standard.util.frequency.FrequencyUtil;
import mobi.quarador.music.standard.util.AppUtils;
import mobi.quarador.music.standard.util.ConfirmCallback;
import mobi.quarador.music.standard.util.ConfirmDialogs;
import mobi.quarador.music.standard.util.FanFeedBoostManager;
import mobi.quarador.music.standard.util.FeedUtil;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.SubsManager;
import mobi.quarador.music.standard.util.cooldown.CooldownManager;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.fan2fan.F2FUtil;
import mobi.quarador.music.task.StickerLookupTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Screen for a single comment's replies. Its listener callbacks drive the storage permission flow:
 * onSongsRemoved shows the storage explanation and advances the permission state.
 */
public class FanFeedReplyActivity extends BaseDrawerActivity implements SongListListener {
    /**
     * Created during field initialisation with this activity as its context, and attached to the
     * list in setupViews.
     */
    private LinearLayoutManager layoutManager = new LinearLayoutManager(this);

    @BindView(R.id.comment_swipelayout) public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.comment_editText) public EditText editText;
    @BindView(R.id.comment_recyclerview) LoadMoreRecyclerView recyclerView;
    @BindView(R.id.comment_edit_layout) LinearLayout commentEditLayout;
    @BindView(R.id.send_button) ImageView sendButton;
    @BindView(R.id.articon_button) ImageView articonButton;
    @BindView(R.id.boost_button) ImageView boostButton;
    @BindView(R.id.main_cover_layout) RelativeLayout mainCoverLayout;
    @BindView(R.id.comment_my_star_count) TextView myStarCountView;

    FanFeedCommentAdapter2 adapter;
    /**
     * initRunning is true while the first reply page is loading and showMoreRunning while an older
     * page is loading. showMore checks both so that only one page request runs at a time.
     */
    boolean initRunning, showMoreRunning, loadingFlag;
    StickerPanel stickerPanel;
    /**
     * boostChanged and replyChanged are read by onBackPressed to decide which result extras go
     * back to the caller.
     */
    public boolean boostChanged, replyChanged, pendingAction;

    FanFeedComment comment;
    /**
     * Ordered oldest to newest: showMore prepends older pages at index 0 and createReply appends
     * new replies at the end.
     */
    List<FanFeedReply> replies = new ArrayList<>();
    /**
     * Static and reset to false in onCreate. Once true, showMore stops asking for older replies
     * and only ends the refresh spinner.
     */
    public static boolean isNoSeeMore = false;

    /**
     * Permission flow: NONE means no denial yet, PENDING means the user confirmed the explanation
     * and is asked again, and DONE means a later denial turned the sticker button into a plain
     * focus button.
     */
    final private int STATE_NONE = 0, STATE_PENDING = 1, STATE_DONE = 2;
    private int permissionState = STATE_NONE;

    private long fanFeedId, fanFeedCommentId;

    /**
     * Read once when the activity object is constructed. A change in the application afterwards is
     * not seen by this screen.
     */
    boolean freeSuperstar = SysApplication.getInstance().isFirstBoost();

    private ProgressDialog progressDialog;

    /**
     * At most one dialog exists at a time: show(true) is ignored while one is held, and hiding
     * drops the reference so the next show builds a fresh dialog.
     */
    public final void showProgress(boolean show) {
        if (show) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.uv_loading));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private static void setIcon(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        new StringBuilder("onActivityResult() - requestCode: ").append(requestCode).append(", resultCode: ").append(resultCode);

        if (SubsManager.handleActivityResult(requestCode, resultCode, intent)) {
            return;
        }

        if (IapManager.billingHelper != null
                && IapManager.billingHelper.handleActivityResult(requestCode, resultCode, intent)) {
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notzz_comment_list);
        // The shared comment-list layout has a video area that this reply screen does not use.
        findViewById(R.id.comment_video_layout).setVisibility(View.GONE);
        activity = this;
        isNoSeeMore = false;
        ButterKnife.bind(this);

        setupHeader(false, "#10ececec", R.drawable.menu_back);
        SysApplication.getInstance().setBackgroundBitmap(mainCoverLayout);
        TextView pageTitle = (TextView) findViewById(R.id.backpress_pagename);
        pageTitle.setText(getResources().getText(R.string.reply));
        // The guard avoids registering twice, because EventBus rejects a second registration of
        // the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Intent intent = getIntent();
        // A missing extra reads as 0, so a non-positive comment ID means the screen has nothing to
        // show and closes at once.
        fanFeedId = intent.getLongExtra("fanFeedId", 0);
        fanFeedCommentId = intent.getLongExtra("fanFeedCommentId", 0);

        if (fanFeedCommentId <= 0) {
            new StringBuilder("postId: ").append(fanFeedId).append(", commentId: ").append(fanFeedCommentId);
            finish();
            return;
        }

        SysApplication application = SysApplication.getInstance();
        // The cached comment is reused only when its ID matches. For example, a pending comment 42
        // opened with commentId 43 gives null here and forces a fetch.
        comment = application.pendingComment != null && application.pendingComment.getCommentId() == fanFeedCommentId
                ? application.pendingComment : null;

        if (comment == null) {
            // Fetching a single comment needs the post ID as well, so a missing post ID also
            // closes the screen.
            if (fanFeedId <= 0) {
                new StringBuilder("postId: ").append(fanFeedId).append(", commentId: ").append(fanFeedCommentId);
                finish();
                return;
            }

            showProgress(true);

            MembershipManager manager = MembershipManager.getInstance();
            // Runs on the UI thread because the handler is continued on UI_THREAD_EXECUTOR. A
            // result that is not a FanFeedComment is treated as a failure, which toasts and
            // finishes.
            TaskCallback callback = new TaskCallback() {
                @Override
                public void onSuccess(Object object) {
                    if (object instanceof FanFeedComment) {
                        // The fetched comment is stored both in the activity and in the
                        // application cache, so a later open for the same comment skips the fetch.
                        SysApplication.getInstance().pendingComment = comment = (FanFeedComment) object;
                        showProgress(false);
                        setupViews();
                    } else {
                        onFailure();
                    }
                }

                @Override
                public void onFailure() {
                    showProgress(false);
                    ToastHelper.makeToastFromResource(FanFeedReplyActivity.this, R.string.post_not_exist, Toast.LENGTH_SHORT).show();
                    finish();
                }
            };
            FanfeedService service = manager.getFanfeedService();
            // The background SingleCommentTask completes this source, and SingleCommentHandler is
            // chained on its task to deliver the result to the callback on the main thread.
            bolts.TaskCompletionSource source = new bolts.TaskCompletionSource<>();
            new StringBuilder("taskCommentGet - postId: ").append(fanFeedId).append(", commentId: ").append(fanFeedCommentId);
            bolts.Task.callInBackground(new SingleCommentTask(service, source, fanFeedId, fanFeedCommentId));
            source.getTask().continueWithTask(new SingleCommentHandler(service, callback), bolts.Task.UI_THREAD_EXECUTOR);
        } else {
            setupViews();
        }
    }

    /**
     * Requests the first page (argument 1) and replaces `replies` wholesale. The adapter items are
     * then rebuilt from the comment plus the replies and the list scrolls to the newest item. A
     * failure only clears initRunning.
     */
    final void loadTopReplies() {
        initRunning = true;
        MembershipManager.getInstance().taskReplyGet(comment.getPostId(),
                comment.getCommentId(), 1,
                new TaskCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        replies = ((FanFeedReplyListResponse) object).getReplyList();
                        if (adapter != null) {
                            adapter.items = FanFeedCommentAdapter2.buildItems(comment, replies);
                            adapter.notifyDataSetChanged();
                            // Scrolling to the last index shows the newest reply, since pages are
                            // ordered oldest first.
                            scrollToPosition(adapter.getItemCount() - 1);
                        }
                        initRunning = false;

                    }

                    @Override
                    public void onFailure() {
                        initRunning = false;
                    }
                });
    }

    /**
     * Called when the list reaches its bottom. It first sets isNoSeeMore, so any pull-to-refresh
     * afterwards stops asking for older replies. It is skipped while a first-page load is already
     * running.
     */
    private void reloadReplies() {
        if (!initRunning) {
            isNoSeeMore = true;
            loadTopReplies();
        }
    }

    /**
     * Wires the whole screen once the comment is known. It is called either directly from onCreate
     * or from the fetch callback.
     */
    final void setupViews() {
        if (comment == null) {
            finish();
        }

        // Replies are requested only when the comment says it has some; a comment with zero
        // replies shows just the comment row.
        if (comment.getMeta().getReplyCount() > 0) {
            loadTopReplies();
        }

        // The send button is shown first even with empty text; the text watcher below switches to
        // the sticker button once the field is cleared.
        setSendMode(true);

        editText.setTypeface(SysApplication.typeface, Typeface.NORMAL);
        editText.setHint(R.string.reply);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Swaps only on a change between empty and non-empty text, so typing more
                // characters does not touch the buttons again.
                if (s.length() > 0) {
                    if (sendButton.getVisibility() == View.GONE) {
                        setSendMode(true);
                    }
                } else {
                    if (sendButton.getVisibility() == View.VISIBLE) {
                        setSendMode(false);
                    }
                }
            }
        });
        adapter = new FanFeedCommentAdapter2(this, comment, replies);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A smaller bottom edge means the list was squeezed, for example by the soft
                // keyboard, so the newest reply is kept in view.
                if (bottom < oldBottom) {
                    scrollToPosition(adapter.getItemCount() - 1);
                }
            }
        });
        recyclerView.setOnLoadingListener(new LoadMoreRecyclerView.OnLoadingListener() {
            @Override
            public void onLoadMore() {
                reloadReplies();
            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // Pull-to-refresh at the top loads older replies, while load-more at the bottom reloads
        // the first page.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showMore();
            }
        });

        // The sticker panel is only built with storage access. Without it, the sticker button
        // starts the permission flow instead.
        if (PermissionHelper.hasPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            setupInputPanel();
        } else {
            articonButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkWriteExternalStorage();
                }
            });
        }

        F2FUtil.getInstance().addMentionWatcher(editText, this);

        if (!SysApplication.getInstance().isSubscribed()) {
            InputFilter[] contentFilters = new InputFilter[1];
            // Non-subscribers are limited to 500 characters. Subscribers get no length filter from
            // this code.
            contentFilters[0] = new InputFilter.LengthFilter(500);
            editText.setFilters(contentFilters);
        }

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });

        // Each call enlarges a small icon's tap target by the given amounts on its four sides.
        AppUtils.expandTouchArea(sendButton, 100, 50, 100, 100);
        AppUtils.expandTouchArea(articonButton, 100, 50, 100, 100);
        AppUtils.expandTouchArea(boostButton, 100, 100, 100, 50);

        // Boosting needs the post. When it is not cached it is fetched; a post that cannot be had
        // closes this screen.
        feedItem = SysApplication.getInstance().getCurrentFeed(fanFeedId);
        if (feedItem == null) {
            MembershipManager.getInstance().taskPostGet(fanFeedId,
                    new TaskCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            // A result that is not a post, or that FeedUtil cannot parse, is
                            // routed to onFailure, which closes the screen.
                            feedItem = object instanceof FanFeedPost ? FeedUtil.parsePost((FanFeedPost) object) : null;
                            if (feedItem == null) {
                                onFailure();
                                return;
                            }
                            // Caching the parsed post lets later screens find it through the
                            // application.
                            SysApplication.getInstance().currentFeedBean = feedItem;
                            bindBoostButton();
                        }

                        @Override
                        public void onFailure() {
                            FanFeedReplyActivity.this.finish();
                        }
                    });
        } else {
            bindBoostButton();
        }
    }

    /**
     * Does nothing for blank input. Otherwise it hides the keyboard, normalises blank lines,
     * checks the cooldown and sends the reply as content type 0 with no metadata. The raw input
     * goes along as commentText for cooldown bookkeeping.
     */
    private void sendReply() {
        String input = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(input)) {
            hideKeyboard();
            // collapse runs of empty lines to a single empty line
            while (input.contains("\n\n\n")) {
                // Each pass shortens every run by one newline. For example, "a" plus four newlines
                // plus "b" becomes three newlines after the first pass and two after the second,
                // where the loop stops.
                input = input.replace("\n\n\n", "\n\n");
            }
            if (CooldownManager.getInstance().canPostComment(input, this, editText, articonButton, sendButton)) {
                // The mention-aware composed text is what is sent, while the plain input is kept
                // for the cooldown record.
                String content = F2FUtil.getInstance().composeComment(input).toString();
                createReply(comment.getPostId(), comment.getCommentId(), content, 0, null, input);
            }
            // The field and pending mentions are cleared even when the cooldown check refused the
            // post.
            editText.setText("");
            F2FUtil.getInstance().clearMentions();
        }
    }

    /**
     * The send and sticker buttons share one slot: exactly one of them is visible.
     */
    private void setSendMode(boolean sendMode) {
        if (sendMode) {
            sendButton.setVisibility(View.VISIBLE);
            articonButton.setVisibility(View.GONE);
        } else {
            sendButton.setVisibility(View.GONE);
            articonButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getIntent();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The base class and PermissionHelper both see the result. PermissionHelper then reports
        // the outcome to this activity.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, FanFeedReplyActivity.this);
    }

    @Priority(priority = 300)
    private void checkWriteExternalStorage() {
        String perms[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (PermissionHelper.hasPermissions(this, perms)) {
            setupInputPanel();
        } else {
            PermissionHelper.requestPermissions(this, 300, perms);
        }
    }

    @Override
    public final void onSongsAdded(int requestCode, List<String> songs) {
        new StringBuilder("onPermissionsGranted:").append(requestCode).append(":").append(songs.size());
    }

    @Override
    public final void onSongsRemoved(int requestCode, List<String> songs) {
        new StringBuilder("onPermissionsDenied:").append(requestCode).append(":").append(songs.size());
        if (permissionState == STATE_NONE) {
            ConfirmDialogs.showAlert(
                    this,
                    getString(R.string.permission_storage),
                    getString(R.string.ok),
                    new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            handlePermissionState(STATE_PENDING);
                        }
                    });
        } else {
            handlePermissionState(STATE_DONE);
        }
    }

    /**
     * Stores the state before acting on it, so the next denial in onSongsRemoved sees it. NONE and
     * PENDING both re-run the permission check.
     */
    final void handlePermissionState(int state) {
        permissionState = state;
        switch (state) {
            case STATE_NONE:
            case STATE_PENDING:
                checkWriteExternalStorage();
                break;
            case STATE_DONE:
                // In DONE the sticker feature is given up: the button shows a keyboard icon and
                // only moves focus to the list.
                articonButton.setImageResource(R.drawable.keyboard_icon);
                articonButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recyclerView.requestFocus();
                    }
                });
                break;
        }
    }

    /**
     * Builds the sticker panel over the cover layout and wires its callbacks and the sticker
     * button toggle. It runs only after storage access is confirmed.
     */
    private void setupInputPanel() {
        stickerPanel = new StickerPanel(mainCoverLayout, this, true);
        stickerPanel.addLayoutListener();
        stickerPanel.setOnDismissListener(new StickerPanel.MyDismissListener() {

            @Override
            public void onDismiss() {
                // Closing the panel by any route restores the inactive icon with its smaller
                // padding.
                setIcon(articonButton, R.drawable.art_icon_inactive);
                articonButton.setPadding(SysApplication.getInstance().getPixels(4),
                        SysApplication.getInstance().getPixels(4),
                        SysApplication.getInstance().getPixels(4),
                        SysApplication.getInstance().getPixels(4));
            }
        });

        stickerPanel.pagerListener = new StickerPanel.PageSelectListener() {

            @Override
            public void onPageSelected(int position) {
                stickerPanel.switchTab(position);
            }
        };

        stickerPanel.fileListener = new StickerPanel.StickerFileListener() {
            @Override
            public void onFileClicked(String filePath) {
                // Picking a sticker sends it as a reply at once and then closes the panel.
                loadArticon(filePath);

                if (stickerPanel != null && stickerPanel.isShowing()) {
                    stickerPanel.dismiss();
                }
            }
        };

        articonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the sticker button always brings back the send button, even over empty
                // text.
                setSendMode(true);

                if (stickerPanel == null) {
                    return;
                }

                // An open panel is closed, the keyboard is restored, the icon is reset and the
                // keyboard is then hidden. Any custom listener is told the panel is hidden.
                if (stickerPanel.isShowing()) {
                    stickerPanel.dismiss();
                    stickerPanel.toggleKeyboard(true);

                    articonButton.setImageResource(R.drawable.art_icon_inactive);
                    articonButton.setPadding(SysApplication.getInstance().getPixels(4),
                            SysApplication.getInstance().getPixels(4),
                            SysApplication.getInstance().getPixels(4),
                            SysApplication.getInstance().getPixels(4));

                    hideKeyboard();

                    if (stickerPanel.customListener != null) {
                        stickerPanel.customListener.hidePanel();
                    }

                } else {
                    stickerPanel.keyboardHeight = SysApplication.getInstance().getPixels(-5);
                    if (stickerPanel.customListener != null) {
                        stickerPanel.customListener.showPanel();
                    }

                    // Opening shows the active icon with larger padding. When the panel's isOpened
                    // flag is set it toggles the keyboard off; otherwise it calls showOrDefer.
                    articonButton.setImageResource(R.drawable.art_icon_active);
                    articonButton.setPadding(SysApplication.getInstance().getPixels(8),
                            SysApplication.getInstance().getPixels(8),
                            SysApplication.getInstance().getPixels(8),
                            SysApplication.getInstance().getPixels(8));

                    if (stickerPanel.isOpened) {
                        stickerPanel.toggleKeyboard(false);
                    } else {
                        stickerPanel.showOrDefer();
                    }
                }
            }
        });

        // Touching the text field closes an open sticker panel. Returning false lets the field
        // still handle the touch, so focus and the cursor work as usual.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (stickerPanel != null) {
                    if (stickerPanel.isShowing()) {
                        stickerPanel.dismiss();

                        if (stickerPanel.customListener != null) {
                            stickerPanel.customListener.hidePanel();
                        }
                    }
                }

                return false;
            }
        });

        // Callers can pass isPopupKeyboard=true to open the keyboard on the reply field straight
        // away.
        if (getIntent() != null && getIntent().hasExtra("isPopupKeyboard") && getIntent().getExtras().getBoolean("isPopupKeyboard", false)) {
            editText.requestFocus();
            ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Strips the text after the last dot before the lookup, so "dir/smile.png" is looked up as
     * "dir/smile". The lookup's content and metadata are then posted as a sticker reply to this
     * comment.
     */
    private void loadArticon(String filePath) {
        // the lookup works on the file name without its extension
        new StickerLookupTask(new StickerLookupTask.Callback() {
            @Override
            public void onResult(String content, JSONObject metadata) {
                createArticonReply(comment.getPostId(), comment.getCommentId(), content, metadata, null);
            }
        }).execute(new String[]{filePath.substring(0, filePath.lastIndexOf("."))});
    }

    /**
     * Sticker replies use content type 4 and carry the metadata JSON. Their commentText is null,
     * so there is no typed text for the cooldown record.
     */
    private void createArticonReply(long postId, long commentId, String content, JSONObject metadata, String commentText) {
        createReply(postId, commentId, content, 4, metadata, commentText);
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onBackPressed() {
        // While the adapter has an opened row, back does not leave the screen. It scrolls to that
        // row and clears the selection 200 ms later.
        if (adapter != null && adapter.openedPosition != -1) {
            scrollToPosition(adapter.openedPosition);
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.clearSelection();
                }
            }, 200);
        } else {
            hideKeyboard();
            // Marks key 1 in the shared browse counter before leaving.
            FrequencyUtil.getInstance().browseTimes.put(1, 1);

            // A boost change takes precedence, and the reply extras are not added in that case.
            // When neither flag is set, no result is set.
            if (boostChanged) {
                Intent targetIntent = getIntent();
                targetIntent.putExtra("isBoostChange", boostChanged);
                setResult(RESULT_OK, targetIntent);
            } else if (replyChanged) {
                Intent targetIntent = getIntent();
                Bundle bundle = null;
                // Walks the top replies from the end and stops at the first artist reply found.
                // Its fields go into a "reply" bundle, and the extra is left out when no artist
                // reply exists.
                List<FanFeedReply> temp = comment.getMeta().getTopReplies();
                int count = temp.size() - 1;
                FanFeedReply reply;
                for (int i = count; i >= 0; i--) {
                    reply = temp.get(i);
                    if (!reply.getUser().getIsArtist()) {
                        continue;
                    }

                    new StringBuilder("replyBeanToBundle = ").append(reply.toString());

                    bundle = new Bundle();
                    FanFeedUser user = reply.getUser();
                    bundle.putInt("accountType", user.getIsArtist() ? 1 : 0);
                    bundle.putLong("userId", user.getMemberAppProfileId());
                    bundle.putLong("notzzId", reply.getPostId());
                    bundle.putLong("commentId", reply.getCommentId());
                    bundle.putLong("replyId", reply.getReplyId());
                    bundle.putLong("createTime", reply.getCreateTime());
                    bundle.putString("articon", FeedUtil.getThumbnailUrl(reply.getContent().getMetadata()));
                    bundle.putString("nickName", user.getDisplayName());
                    bundle.putString("userIcon", user.getUserIcon());
                    bundle.putString("msg", reply.getContent().getArticle());

                    targetIntent.putExtra("reply", bundle);
                    break;
                }

                // The caller gets the post and comment IDs plus the updated reply count, which
                // createReply raises by one per posted reply.
                targetIntent.putExtra("isReplyChange", replyChanged);
                targetIntent.putExtra("notzzId", comment.getPostId());
                targetIntent.putExtra("commentId", comment.getCommentId());
                targetIntent.putExtra("replyCount", comment.getMeta().getReplyCount());
                setResult(RESULT_OK, targetIntent);
            }

            finish();
        }
    }

    /**
     * Runs after the pending layout pass via post. An index outside 0..last is clamped to the last
     * item: with 10 items, both -1 and 15 scroll to index 9.
     */
    public final void scrollToPosition(final int position) {
        if (adapter == null) {
            return;
        }

        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int lastPosition = adapter.getItemCount() - 1;
                if (position >= 0 && position <= lastPosition) {
                    recyclerView.scrollToPosition(position);
                } else {
                    recyclerView.scrollToPosition(lastPosition);
                }
            }
        });
    }

    /**
     * Uses whichever view holds focus for the window token; with no focused view the keyboard is
     * left as it is.
     */
    final void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Sends a reply in the background and, on success, updates the comment meta, the shared
     * `replies` list and the adapter in place. Non-positive IDs return without a request.
     */
    final void createReply(final long postId, final long commentId, final String content, int contentType,
                     final JSONObject metadata, final String commentText) {
        if (postId <= 0 || commentId <= 0) {
            return;
        }

        MembershipManager manager = MembershipManager.getInstance();
        TaskCallback callback = new TaskCallback() {
            @Override
            public void onSuccess(Object object) {
                FanFeedReply reply = (FanFeedReply) object;
                FanFeedUser user = reply.getUser();
                FanFeedCommentMeta commentMeta = comment.getMeta();
                // The local reply count is raised by one so that showMore's page check and the
                // back result see the new total.
                commentMeta.setReplyCount(commentMeta.getReplyCount() + 1);
                // Only artist replies are added to the front of the top-replies list, which is
                // created when absent.
                if (user.getIsArtist()) {
                    List<FanFeedReply> topReplies = commentMeta.getTopReplies();
                    if (topReplies == null) {
                        topReplies = new ArrayList<>();
                    }
                    topReplies.add(0, reply);
                    commentMeta.setTopReplies(topReplies);
                }

                replies.add(reply);

                if (adapter != null) {
                    FanFeedCommentAdapter2 replyAdapter = adapter;
                    // The reply is appended to the adapter items as well and only that one
                    // insertion is announced. For example, with 5 items it is inserted at index 5.
                    int size = replyAdapter.items.size();
                    replyAdapter.items.add(reply);
                    replyAdapter.notifyItemRangeInserted(size, 1);
                    // Passing -1 makes scrollToPosition clamp to the newest item.
                    scrollToPosition(-1);
                }

                // The cooldown is recorded only after the server accepted the reply. ListSyncer
                // tells other subscribers the list changed.
                CooldownManager.getInstance().recordComment(commentText);
                EventBus.getDefault().post(new ListSyncer());
            }

            @Override
            public void onFailure() {
                // On failure the cooldown manager gets the text and the input views so it can
                // react to the network error.
                CooldownManager.getInstance().onNetworkError(commentText, FanFeedReplyActivity.this, editText, articonButton, sendButton);
            }
        };
        FanfeedService service = manager.getFanfeedService();
        // Metadata travels as a JSON string, or null for plain text replies.
        String metadataJson = metadata == null ? null : metadata.toString();
        FanFeedContentRequest request = new FanFeedContentRequest().article(content).type(contentType).metadata(metadataJson);
        bolts.TaskCompletionSource source = new bolts.TaskCompletionSource<>();
        new StringBuilder("taskReplyCreate - postId: ").append(postId).append(", commentId: ").append(commentId)
                .append(", contentRequest: ").append(request);
        bolts.Task.callInBackground(new ReplyCreateTask(service, source, postId, commentId, request));
        source.getTask().continueWithTask(new ReplyCreateHandler(service, callback), bolts.Task.UI_THREAD_EXECUTOR);
    }

    private Handler handler;

    /**
     * Loads older replies when the user pulls to refresh and prepends them. It returns early while
     * any load runs, once isNoSeeMore is set, or when the top replies already cover the reply
     * count. The last two cases also stop the spinner.
     */
    public final void showMore() {
        new StringBuilder("showMore - initRunning: ").append(initRunning).append(", showMoreRunning: ").append(showMoreRunning)
                .append(", isNoSeeMore: ").append(isNoSeeMore);
        if (initRunning || showMoreRunning) {
            return;
        }

        if (isNoSeeMore) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        FanFeedCommentMeta meta = comment.getMeta();
        // For example, 3 top replies against a reply count of 3 means nothing older remains to
        // load.
        if (meta.getTopReplies().size() >= meta.getReplyCount()) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        showMoreRunning = true;
        mSwipeRefreshLayout.setRefreshing(true);

        MembershipManager.getInstance().taskReplyGet(comment.getPostId(),
                comment.getCommentId(), replies.size() + 1,
                new TaskCallback() {

                    @Override
                    public void onSuccess(Object object) {
                        List<FanFeedReply> newItems = ((FanFeedReplyListResponse) object).getReplyList();
                        if (!newItems.isEmpty()) {
                            replies.addAll(0, newItems);
                            if (adapter != null) {
                                adapter.items = FanFeedCommentAdapter2.buildItems(comment, replies);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty page means there is nothing older, so later pulls stop at
                            // once.
                            isNoSeeMore = true;
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        showMoreRunning = false;
                    }

                    @Override
                    public void onFailure() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        showMoreRunning = false;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Open windows are dismissed before the activity goes away, and the subscriber is removed
        // so events no longer reach a destroyed screen.
        if (stickerPanel != null) {
            stickerPanel.dismiss();
        }

        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any mention search still running from the reply field.
        F2FUtil.getInstance().cancelSearch();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StringHolder event) {
        if (comment == null) {
            return;
        }

        FanFeedUser user = comment.getUser();
        if (user.getMemberAppProfileId() <= 0 || TextUtils.isEmpty(event.value)) {
            return;
        }

        F2FUtil.getInstance().setMention(
                user.getMemberAppProfileId(), event.value, editText, true);
    }

    /**
     * Requires feedItem. It shows the user's own star count and makes a tap boost once.
     */
    final void bindBoostButton() {
        updateStarCount(feedItem.selfSuperstarCount);
        boostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boostOnce();
            }
        });
    }

    /**
     * Boosts the post by one superstar behind the progress dialog. Success marks boostChanged for
     * the back result, and failure only hides the dialog.
     */
    private void boostOnce() {
        if (freeSuperstar) {
            Toast.makeText(this, "Call API boost first free superstar", Toast.LENGTH_SHORT).show();
        }
        showProgress(true);
        FanFeedBoostManager.getInstance().boost(getBoostItem(), 1, new TaskCallback() {
            @Override
            public void onSuccess(Object object) {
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
        // The rank values only feed a string builder; the visible effect is the refreshed count,
        // list, toast and popup.
        updateStarCount(feedItem.selfSuperstarCount);
        SuperStarBean boostItem = getBoostItem();
        int originalRank = boostItem.rank;
        int newRank = feedItem.superStarList.indexOf(boostItem) + 1;
        new StringBuilder("originalRank: ").append(originalRank).append(", newRank: ").append(newRank);
        adapter.notifyDataSetChanged();
        showProgress(false);
        ToastHelper.makeToastFromResource(this, R.string.boost_completed, Toast.LENGTH_SHORT).show();
        showBoostPopup();
    }

    private SuperStarBean boostInfo;

    /**
     * Returns the cached boost bean. When none is held, it builds one for this post and the
     * current user, fills it with loadMyInfo and stores it in the application under the post and
     * user IDs.
     */
    final SuperStarBean getBoostItem() {
        if (boostInfo == null) {
            SysApplication.getInstance().getSuperStar(fanFeedId, SysApplication.userId);
        }

        if (boostInfo == null) {
            SuperStarBean of = new SuperStarBean();
            of.notzzId = feedItem.postId;
            of.userId = SysApplication.userId;
            boostInfo = of.loadMyInfo();
            SysApplication.getInstance().putSuperStar(fanFeedId, SysApplication.userId, boostInfo);
        }

        return boostInfo;
    }

    public final void updateStarCount(int selfstarCount) {
        myStarCountView.setText(FeedUtil.formatCount(selfstarCount, false));
        // A positive count shows the boost icon and zero or less shows the other icon.
        boostButton.setImageResource(selfstarCount > 0 ? R.drawable.superstar_boost : R.drawable.notzz_unlike);
    }

    PopupWindow popupWindow;

    public FanFeedBean feedItem = null;

    /**
     * Shows the boost popup above the reply input row, reusing a popup that is already visible.
     * The first-place and my-hearts actions are passed as null when their amounts are zero or
     * less.
     */
    final void showBoostPopup() {
        if (adapter != null) {
            adapter.clearSelection();
        }

        if (popupWindow == null || !popupWindow.isShowing()) {
            popupWindow = FeedUtil.showBoostPopup(this);
        }

        // The stars needed to reach first place are computed from the current leader, the user and
        // the user's own count.
        int topStars = FeedUtil.computeBoostTop1Stars(
                FeedUtil.firstSuperstar(feedItem), SysApplication.userId, feedItem.selfSuperstarCount);
        int myHearts = FeedUtil.getHeartsCount();

        FanFeedBoostManager.getInstance().bindPopupViews(this, getBoostItem(),
                popupWindow, topStars, topStars <= 0 ? null : new Runnable() {
                    @Override
                    public void run() {
                        FanFeedBoostManager.getInstance().featureBoostButton(FanFeedReplyActivity.this,
                                FanFeedReplyActivity.this.feedItem, FeedUtil.BOOST_TOP1, 0);
                    }
                },
                myHearts, myHearts <= 0 ? null : new Runnable() {
                    @Override
                    public void run() {
                        FanFeedBoostManager.getInstance().addStars(FanFeedReplyActivity.this,
                                FanFeedReplyActivity.this.feedItem, FeedUtil.getHeartsCount(),
                                FeedUtil.FEATURE_MY_HEARTS, 0);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        FanFeedBoostManager.getInstance().addStars(FanFeedReplyActivity.this,
                                FanFeedReplyActivity.this.feedItem,
                                FeedUtil.REWARD_HEARTS_COUNT, FeedUtil.REWARD_HEARTS, 0);
                    }
                });

        // The content is measured unconstrained so its height is known before it is shown. It is
        // then placed so its bottom meets the top of the input row: for example, a row at y=1500
        // and a 400 px popup give y=1100.
        View contentView = popupWindow.getContentView();
        contentView.measure(0, 0);
        int[] location = new int[2];
        commentEditLayout.getLocationInWindow(location);

        popupWindow.showAtLocation(mainCoverLayout, Gravity.NO_GRAVITY,
                0, location[1] - contentView.getMeasuredHeight());
    }
}
