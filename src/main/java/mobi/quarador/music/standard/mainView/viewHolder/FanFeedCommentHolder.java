/*
 * Fills one comment row of a fan feed list and wires its actions. An adapter calls bindComment for
 * the message, time and latest artist reply, bindReplies for the reply button and reply count, and
 * bindCommentActions for the long-press delete or block menu. At most one row's menu is open at a
 * time, tracked through the adapter's commentHolder field. Deletion runs in the background through
 * CommentDeleteTask; on success DeleteResultCallback removes the comment from the adapter's list
 * and its post and notifies the list.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.TaskCompletionSource;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a090manika.R;

import io.swagger.client.fanfeed.model.FanFeedComment;
import io.swagger.client.fanfeed.model.FanFeedCommentMeta;
import io.swagger.client.fanfeed.model.FanFeedContent;
import io.swagger.client.fanfeed.model.FanFeedReply;
import io.swagger.client.fanfeed.model.FanFeedUser;

import java.util.List;

import mobi.quarador.music.api.CommentDeleteHandler;
import mobi.quarador.music.api.CommentDeleteTask;
import mobi.quarador.music.api.FanfeedService;
import mobi.quarador.music.api.MembershipManager;
import mobi.quarador.music.api.TaskCallback;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.ListSyncer;
import mobi.quarador.music.standard.mainView.adapter.FanFeedCommentAdapter;
import mobi.quarador.music.standard.util.AppUtils;
import mobi.quarador.music.standard.util.ConfirmDialogs;
import mobi.quarador.music.standard.util.FeedUtil;
import mobi.quarador.music.standard.util.NavigationHelper;
import mobi.quarador.music.standard.util.StickerUnpacker;
import mobi.quarador.music.standard.util.TextFormatter;
import mobi.quarador.music.standard.util.TwoButtonCallback;
import mobi.quarador.music.standard.util.fan2fan.F2FUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Views are bound by ButterKnife in the constructor; the generated binding writes the
 * package-private fields directly, so they must stay non-private.
 */
public class FanFeedCommentHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.comment_block_layout)
    public View blockLayout;
    @BindView(R.id.comment_layout)
    public View commentLayout;
    public Context context;
    @BindView(R.id.comment_articon)
    ImageView articonImageView;
    @BindView(R.id.comment_delete_layout)
    public View deleteLayout;
    @BindView(R.id.comment_icon)
    public ImageView iconImageView;
    @BindView(R.id.comment_message)
    TextView messageTextView;
    @BindView(R.id.superstar_rank)
    public TextView rankTextView;
    @BindView(R.id.comment_reply_articon)
    ImageView replyArticonImageView;
    @BindView(R.id.comment_reply)
    public TextView replyButton;
    @BindView(R.id.comment_reply_layout)
    View replyLayout;
    @BindView(R.id.comment_reply_message)
    TextView replyMessageTextView;
    @BindView(R.id.comment_reply_more)
    public TextView replyMoreTextView;
    @BindView(R.id.sub_icon)
    View subIconView;
    @BindView(R.id.popup_window_layout)
    public View superStarOptionLayout;
    @BindView(R.id.superstar_count)
    public TextView superstarCount;
    @BindView(R.id.superstar_layout)
    public View superstarLayout;
    @BindView(R.id.comment_time)
    TextView timeTextView;
    /**
     * Both option sets cache on disk only, downsample by powers of two, honour EXIF orientation
     * and decode to RGB_565; avatarOptions also shows default_avatar when a load fails.
     */
    public DisplayImageOptions avatarOptions;
    private DisplayImageOptions articonOptions;
    private View itemView;

    /**
     * ButterKnife.bind must run first, because the rest of the constructor uses the bound views.
     */
    public FanFeedCommentHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        if (this.articonOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.resetViewBeforeLoading(true);
            builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
            builder.considerExifParams(true);
            this.articonOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        if (this.avatarOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
            builder.showImageOnFail(R.drawable.default_avatar);
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.resetViewBeforeLoading(true);
            builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
            builder.considerExifParams(true);
            this.avatarOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        this.context = view.getContext();
        this.itemView = view;
        // The click listener set here is replaced each time bindCommentActions runs.
        this.commentLayout.setOnClickListener(new CloseMenuListener(this));
        this.replyButton.setText("\uff0e" + this.context.getString(R.string.reply));
        this.superStarOptionLayout.setVisibility(View.GONE);
        // One fixed artist name selects the everyone-boost message; any other name is inserted
        // into the boost_message format.
        String artistName = this.context.getString(R.string.artistName);
        ((TextView) view.findViewById(R.id.message_text_view)).setText("Bob Marley".equals(artistName) ? this.context.getString(R.string.boost_message_everyone) : String.format(this.context.getString(R.string.boost_message), new Object[]{artistName}));
        ImageLoader.getInstance().displayImage("drawable://2130837815", (ImageView) view.findViewById(R.id.comment_reply_icon), this.avatarOptions);
    }

    /**
     * The block layout is hidden with INVISIBLE rather than GONE, so it keeps its space in the
     * layout; showDeleteLayout hides it the same way.
     */
    public final void hideDeleteLayout() {
        this.deleteLayout.setVisibility(View.GONE);
        this.blockLayout.setVisibility(View.INVISIBLE);
    }

    public final void showDeleteLayout() {
        this.deleteLayout.setVisibility(View.VISIBLE);
        this.blockLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * VISIBLE is 0 and GONE is 8 in Android, so true shows the sub icon and false removes it from
     * the layout.
     */
    public final void setSubIconVisible(boolean visible) {
        int i;
        View view = this.subIconView;
        if (visible) {
            i = 0;
        } else {
            i = 8;
        }
        view.setVisibility(i);
    }

    /**
     * Starts by closing any open delete menu and option popup, because the holder may be recycled
     * from a row whose menu was open.
     */
    public final void bindComment(String comment, FanFeedContent content, long create, List<FanFeedReply> replys, EditText editText) {
        int i;
        this.deleteLayout.setVisibility(View.GONE);
        this.blockLayout.setVisibility(View.INVISIBLE);
        this.superStarOptionLayout.setVisibility(View.GONE);
        // A null content or a non-4 type renders the comment as linked text, with an empty article
        // when content is null; type 4 shows the styled comment and an image loaded from the
        // metadata thumbnail.
        if (content == null || content.getType().intValue() != 4) {
            this.messageTextView.setText(F2FUtil.getInstance().renderComment(comment, content == null ? "" : content.getArticle(), editText));
            this.messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
            this.articonImageView.setVisibility(View.GONE);
        } else {
            this.messageTextView.setText(FeedUtil.formatStyledText(comment, ""));
            this.articonImageView.setVisibility(View.VISIBLE);
            String uri = StickerUnpacker.toImageUri(FeedUtil.getThumbnailUrl(content.getMetadata()));
            ImageLoader imageLoader = ImageLoader.getInstance();
            ImageView imageView = this.articonImageView;
            DisplayImageOptions options = this.articonOptions;
            imageLoader.displayImage(uri, imageView, options);
        }
        this.timeTextView.setText(TextFormatter.formatTimeAgo(System.currentTimeMillis(), create));
        // Show the latest artist reply, if any
        if (replys != null) {
            // Walks the replies from the end and stops at the first artist reply, for example for
            // [fanA, artistB, fanC] it skips index 2 and shows artistB from index 1.
            for (int i2 = replys.size() - 1; i2 >= 0; i2--) {
                FanFeedReply reply = replys.get(i2);
                if (reply.getUser().getIsArtist()) {
                    content = reply.getContent();
                    // A type-4 reply shows the notzz name with the thumbnail image; other replies
                    // show the rendered article as linked text with the image hidden.
                    if (content.getType().intValue() == 4) {
                        this.replyMessageTextView.setText(FeedUtil.formatStyledText(this.context.getString(R.string.notzz_name), ""));
                        this.replyArticonImageView.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(StickerUnpacker.toImageUri(FeedUtil.getThumbnailUrl(content.getMetadata())), this.replyArticonImageView, this.articonOptions);
                        // The flag is always 1 here, so the reply layout becomes VISIBLE before
                        // the early return.
                        i = 1;
                        View view = this.replyLayout;
                        if (i == 0) {
                            i = View.GONE;
                        } else {
                            i = View.VISIBLE;
                        }
                        view.setVisibility(i);
                        return;
                    }
                    this.replyArticonImageView.setVisibility(View.GONE);
                    this.replyMessageTextView.setText(F2FUtil.getInstance().renderComment(this.context.getString(R.string.notzz_name), content.getArticle(), editText));
                    this.replyMessageTextView.setMovementMethod(LinkMovementMethod.getInstance());
                    i = 1;
                    View view = this.replyLayout;
                    if (i == 0) {
                        i = View.GONE;
                    } else {
                        i = View.VISIBLE;
                    }
                    view.setVisibility(i);
                    return;
                }
            }
        }
        // Reached when there are no replies or none is from an artist, so the reply layout is set
        // to GONE.
        i = 0;
        View view2 = this.replyLayout;
        if (i == 0) {
            i = View.GONE;
        } else {
            i = View.VISIBLE;
        }
        view2.setVisibility(i);
    }

    /**
     * A null comment or a comment id of 0 gets no reply button; otherwise the button and the
     * reply-count link both open the reply screen for this comment.
     */
    public final void bindReplies(FanFeedComment comment) {
        if (comment == null || comment.getCommentId().longValue() == 0) {
            this.replyButton.setVisibility(View.GONE);
        } else {
            this.replyButton.setVisibility(View.VISIBLE);
            this.replyButton.setOnClickListener(new ReplyButtonListener(this, comment));
            FanFeedCommentMeta meta = comment.getMeta();
            // A missing meta counts as zero replies. With replyCount 3, the comment_reply_more
            // string is formatted with 3 and shown.
            int replyCount = meta == null ? 0 : meta.getReplyCount();
            ReplyMoreListener replyMoreAction = new ReplyMoreListener(this, comment);
            if (replyCount > 0) {
                this.replyMoreTextView.setText(String.format(this.itemView.getResources().getString(R.string.comment_reply_more), new Object[]{Integer.valueOf(replyCount)}));
                this.replyMoreTextView.setVisibility(View.VISIBLE);
                // Widens the tappable area of the small reply-count text before its listener is
                // set.
                AppUtils.expandTouchArea(this.replyMoreTextView, 10, 0, 100, 100);
                this.replyMoreTextView.setOnClickListener(replyMoreAction);
            } else {
                this.replyMoreTextView.setVisibility(View.GONE);
                this.replyMoreTextView.setOnClickListener(null);
            }
        }
    }

    /**
     * Clears every listener first so a recycled holder keeps none from its previous comment, then
     * rebinds only for a comment with a non-zero id and a user.
     */
    public final void bindCommentActions(FanFeedCommentAdapter adapter, FanFeedComment comment) {
        this.commentLayout.setOnLongClickListener(null);
        this.deleteLayout.setOnClickListener(null);
        this.blockLayout.setOnClickListener(null);
        this.commentLayout.setOnClickListener(new CloseMenuListener(this));
        if (comment != null) {
            if (comment.getCommentId().longValue() != 0) {
                FanFeedUser user = comment.getUser();
                if (user != null) {
                    boolean isMe;
                    boolean debugMode;
                    long user_id = user.getMemberAppProfileId();
                    debugMode = SysApplication.getInstance().isNotReleaseEnv();
                    // isMe needs a positive profile id equal to SysApplication.userId, so a
                    // profile id of 0 never counts as the viewer even when userId is also 0.
                    if (user_id <= 0 || user_id != SysApplication.userId) {
                        isMe = false;
                    } else {
                        isMe = true;
                    }
                    // The long-press menu is offered for the viewer's own comments, or for any
                    // comment outside a release environment, and only when the comment id is
                    // positive; a negative id still gets the open-reply click.
                    if ((isMe || debugMode) && comment.getCommentId().longValue() > 0) {
                        this.commentLayout.setOnLongClickListener(new MenuToggleListener(this, adapter, debugMode, isMe));
                        this.deleteLayout.setOnClickListener(new DeleteListener(this, adapter, comment));
                        this.blockLayout.setOnClickListener(new BlockListener(this, adapter, comment));
                    } else {
                        this.commentLayout.setOnLongClickListener(null);
                        this.deleteLayout.setOnClickListener(null);
                        this.blockLayout.setOnClickListener(null);
                    }
                    this.commentLayout.setOnClickListener(new OpenReplyListener(this, comment));
                }
            }
        }
    }

    /**
     * Does nothing unless both postId and commentId are positive, so an unsaved or incomplete
     * comment never reaches the service.
     */
    static void requestCommentDelete(FanFeedCommentHolder holder, FanFeedCommentAdapter adapter, FanFeedComment comment) {
        if (comment != null) {
            long postId = comment.getPostId();
            long commentId = comment.getCommentId();
            if (postId > 0L && commentId > 0L) {
                MembershipManager manager = MembershipManager.getInstance();
                DeleteResultCallback callback = new DeleteResultCallback(holder, adapter, comment);
                FanfeedService service = manager.getFanfeedService();
                TaskCompletionSource completionSource = new TaskCompletionSource<>();
                new StringBuilder("taskCommentDelete - postId: ").append(postId).append(", commentId: ")
                        .append(commentId);
                // CommentDeleteTask runs in the background and reports through completionSource;
                // the continuation below reads its task, and because it runs on the UI thread the
                // callback may touch the adapter.
                bolts.Task.callInBackground(new CommentDeleteTask(service, postId, commentId, completionSource));
                // The handler is chained on the completion source's task to run after
                // CommentDeleteTask, using the bolts executor in bolts.Task.UI_THREAD_EXECUTOR.
                completionSource.getTask().continueWithTask(new CommentDeleteHandler(service, callback), bolts.Task.UI_THREAD_EXECUTOR);
            }
        }
    }

    /**
     * Tapping the comment body closes an open delete and block menu.
     */
    static final class CloseMenuListener implements View.OnClickListener {
        final FanFeedCommentHolder holder;

        CloseMenuListener(FanFeedCommentHolder holder) {
            this.holder = holder;
        }

        @Override
        public final void onClick(View v) {
            holder.deleteLayout.setVisibility(View.GONE);
            holder.blockLayout.setVisibility(View.INVISIBLE);
        }
    }

    static final class ReplyButtonListener implements View.OnClickListener {
        final FanFeedComment comment;
        final FanFeedCommentHolder holder;

        ReplyButtonListener(FanFeedCommentHolder holder, FanFeedComment comment) {
            this.holder = holder;
            this.comment = comment;
        }

        @Override
        public final void onClick(View v) {
            NavigationHelper.openFanFeedCommentReply(holder.context, comment);
        }
    }

    static final class ReplyMoreListener implements View.OnClickListener {
        final FanFeedComment comment;
        final FanFeedCommentHolder holder;

        ReplyMoreListener(FanFeedCommentHolder holder, FanFeedComment comment) {
            this.holder = holder;
            this.comment = comment;
        }

        @Override
        public final void onClick(View v) {
            NavigationHelper.openFanFeedCommentReply(holder.context, comment);
        }
    }

    /**
     * Long-pressing toggles this row's menu; opening it first closes the row the adapter recorded,
     * then records this one, so only one menu stays open.
     */
    static final class MenuToggleListener implements View.OnLongClickListener {
        final FanFeedCommentAdapter adapter;
        final boolean debugMode;
        final FanFeedCommentHolder holder;
        final boolean isOwnComment;

        MenuToggleListener(FanFeedCommentHolder holder, FanFeedCommentAdapter adapter, boolean debugMode, boolean isOwnComment) {
            this.holder = holder;
            this.adapter = adapter;
            this.debugMode = debugMode;
            this.isOwnComment = isOwnComment;
        }

        @Override
        public final boolean onLongClick(View v) {
            // A visibility of 0 is View.VISIBLE, meaning the menu is currently open.
            if (holder.deleteLayout.getVisibility() == 0) {
                holder.hideDeleteLayout();
            } else {
                if (adapter.commentHolder != null) {
                    adapter.commentHolder.hideDeleteLayout();
                }
                adapter.commentHolder = holder;
                holder.showDeleteLayout();
            }
            // Returning true consumes the long press, so the row's click listener does not also
            // fire.
            return true;
        }
    }

    static final class DeleteListener implements View.OnClickListener {
        final FanFeedCommentAdapter adapter;
        final FanFeedComment comment;
        final FanFeedCommentHolder holder;

        DeleteListener(FanFeedCommentHolder holder, FanFeedCommentAdapter adapter, FanFeedComment comment) {
            this.holder = holder;
            this.adapter = adapter;
            this.comment = comment;
        }

        @Override
        public final void onClick(View v) {
            // The menu is hidden before the delete request so it cannot be tapped again while the
            // request is running.
            holder.hideDeleteLayout();
            FanFeedCommentHolder.requestCommentDelete(holder, adapter, comment);
        }
    }

    static final class BlockListener implements View.OnClickListener {
        final FanFeedCommentHolder holder;
        final FanFeedCommentAdapter adapter;
        final FanFeedComment comment;

        BlockListener(FanFeedCommentHolder holder, FanFeedCommentAdapter adapter, FanFeedComment comment) {
            this.holder = holder;
            this.adapter = adapter;
            this.comment = comment;
        }

        /**
         * Asks for a block reason with the spam and abusive labels as the two dialog buttons.
         */
        @Override
        public final void onClick(View v) {
            final String spam = holder.context.getString(R.string.feed_block_spam);
            final String abusive = holder.context.getString(R.string.feed_block_abusive);
            ConfirmDialogs.showConfirm(holder.context, holder.context.getString(R.string.feed_block_message), spam, abusive, new BlockReasonCallback(this, spam, abusive));
        }

        static final class BlockReasonCallback implements TwoButtonCallback {
            final String abusive;
            final String spam;
            final BlockListener outer;

            BlockReasonCallback(BlockListener outer, String spam, String abusive) {
                this.outer = outer;
                this.spam = spam;
                this.abusive = abusive;
            }

            @Override
            public final void onRight() {
                deleteComment();
            }

            @Override
            public final void onLeft() {
                deleteComment();
            }

            /**
             * Either dialog button hides the menu and requests deletion of the comment through the
             * same path as the delete button.
             */
            private void deleteComment() {
                outer.holder.hideDeleteLayout();
                FanFeedCommentHolder.requestCommentDelete(outer.holder, outer.adapter, outer.comment);
            }
        }
    }

    static final class OpenReplyListener implements View.OnClickListener {
        final FanFeedComment comment;
        final FanFeedCommentHolder holder;

        OpenReplyListener(FanFeedCommentHolder holder, FanFeedComment comment) {
            this.holder = holder;
            this.comment = comment;
        }

        @Override
        public final void onClick(View v) {
            // Closes any open menu on this row before leaving for the reply screen.
            holder.hideDeleteLayout();
            NavigationHelper.openFanFeedCommentReply(holder.context, comment);
        }
    }

    static final class DeleteResultCallback implements TaskCallback {
        final FanFeedCommentAdapter adapter;
        final FanFeedComment comment;
        final FanFeedCommentHolder holder;

        DeleteResultCallback(FanFeedCommentHolder holder, FanFeedCommentAdapter adapter, FanFeedComment comment) {
            this.holder = holder;
            this.adapter = adapter;
            this.comment = comment;
        }

        /**
         * Looks the comment up in the adapter's list first, so a comment that is already gone
         * changes nothing and the post's comment count is not decremented twice.
         */
        @Override
        public final void onSuccess(Object object) {
            FanFeedCommentAdapter fanFeedCommentAdapter = adapter;
            FanFeedComment fanFeedComment = comment;
            int idx = fanFeedCommentAdapter.comments.indexOf(fanFeedComment);
            if (idx >= 0) {
                // Keeps the post model in step: removes it from the top comments and lowers
                // commentCount by one, for example from 5 to 4, before posting ListSyncer so other
                // lists can refresh.
                fanFeedCommentAdapter.feedPost.getTopComments().remove(fanFeedComment);
                fanFeedCommentAdapter.feedPost.setCommentCount(fanFeedCommentAdapter.feedPost.commentCount - 1);
                EventBus.getDefault().post(new ListSyncer());
                // The list entry is removed before notifyItemRemoved, so the adapter's item count
                // already matches when the removal animates.
                fanFeedCommentAdapter.comments.remove(fanFeedComment);
                // Position is offset by one for the header row
                fanFeedCommentAdapter.notifyItemRemoved(idx + 1);
            }
        }

        /**
         * A failed delete leaves the row and the counts unchanged.
         */
        @Override
        public final void onFailure() {
        }
    }
}
