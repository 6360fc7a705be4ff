/*
 * Shows one fan feed comment as a header row followed by its replies. items is a flat list built
 * from the comment and the replies, and each entry's class picks its view type: FanFeedComment
 * binds a FanCommentViewHolder and FanFeedReply binds a FanFeedCommentHolder. Reply rows receive
 * separate listener objects that call back into this adapter: showSuperstarOptions for the avatar
 * menu, deleteReply for delete and block, and onBoostCompleted and onBoostFailed from the boost
 * callbacks. The adapter and those listeners share selectedHolder, openedPosition, the remembered
 * option layouts and boosting, which together track the single row that has a menu open or a
 * request pending.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a090manika.R;

import io.swagger.client.fanfeed.model.FanFeedComment;
import io.swagger.client.fanfeed.model.FanFeedCommentMeta;
import io.swagger.client.fanfeed.model.FanFeedContent;
import io.swagger.client.fanfeed.model.FanFeedReply;
import io.swagger.client.fanfeed.model.FanFeedUser;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.api.FanfeedService;
import mobi.quarador.music.api.MembershipManager;
import mobi.quarador.music.api.ReplyDeleteHandler;
import mobi.quarador.music.api.ReplyDeleteTask;
import mobi.quarador.music.standard.FanFeedReplyActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.viewHolder.FanCommentViewHolder;
import mobi.quarador.music.standard.mainView.viewHolder.FanFeedCommentHolder;
import mobi.quarador.music.standard.util.FanFeedBoostManager;
import mobi.quarador.music.standard.util.FeedUtil;
import mobi.quarador.music.standard.util.StickerUnpacker;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.fan2fan.F2FUtil;

public final class FanFeedCommentAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: 0 is the comment header at the top of items, and 1 is any reply row.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_COMMENT = 1;

    /**
     * Reply row whose delete options are open; CommentLongClickListener hides it before opening
     * another row.
     */
    FanFeedCommentHolder selectedHolder;
    // set while a free superstar boost request is pending
    boolean boosting;
    /**
     * True outside release builds, where API failures also show debug toasts.
     */
    boolean showApiErrors;
    FanFeedReplyActivity activity;
    /**
     * The option and comment layouts that currently show superstar options, so
     * showSuperstarOptions can reset them before another row opens.
     */
    private View selectedOptionLayout;
    private View selectedCommentLayout;
    /**
     * replies and items are separate lists, because buildItems copies the references into a new
     * ArrayList, so ReplyDeleteCallback has to remove a deleted reply from both.
     */
    public List<FanFeedReply> replies;
    public FanFeedComment comment;
    public List<Object> items;
    /**
     * Adapter position of the reply whose superstar options are open, or -1 for none; every reply
     * bind compares against it.
     */
    public int openedPosition = -1;
    private DisplayImageOptions imageOptions;

    /**
     * Ensures the header's postEvent fires once for this adapter, not on every rebind of the
     * header row.
     */
    private boolean headerBound;

    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final long getItemId(final int position) {
        // Both kinds of entry yield their getCommentId value; any other object gives -1.
        final Object item = items.get(position);
        if (item instanceof FanFeedComment) {
            return ((FanFeedComment)item).getCommentId().longValue();
        }
        if (item instanceof FanFeedReply) {
            return ((FanFeedReply)item).getCommentId().longValue();
        }
        return -1L;
    }

    @Override
    public final int getItemViewType(final int position) {
        new StringBuilder("getItemViewType(").append(position).append(")");
        Object object = null;
        // A position outside items leaves object null, so it throws the same IllegalStateException
        // as a null entry.
        if (position >= 0 && position < items.size()) {
            object = items.get(position);
        }
        if (object == null) {
            throw new IllegalStateException("Null object added");
        }
        if (object instanceof FanFeedReply) {
            return TYPE_COMMENT;
        } else if (object instanceof FanFeedComment) {
            return TYPE_HEADER;
        }
        // An entry of any other class is treated as a reply, and the FanFeedReply cast in
        // onBindViewHolder then fails.
        return TYPE_COMMENT;
    }

    public FanFeedCommentAdapter2(final FanFeedReplyActivity activity, final FanFeedComment comment, final List<FanFeedReply> replies) {
        SysApplication.getInstance();
        this.showApiErrors = SysApplication.isNotReleaseEnv();
        this.activity = activity;
        if (this.imageOptions == null) {
            // Options for the header's sticker image: disk cache only, view cleared before
            // loading, downsampled by an integer factor, EXIF orientation applied, and RGB_565
            // pixels at two bytes each.
            final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.resetViewBeforeLoading(true);
            builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
            builder.considerExifParams(true);
            this.imageOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        this.comment = comment;
        this.replies = replies;
        this.items = this.buildItems(comment, replies);
    }

    /**
     * The comment, when non-null, goes first at index 0, followed by the replies in order. A null
     * comment leaves only reply rows, and a null list leaves only the header.
     */
    public static List<Object> buildItems(final FanFeedComment fanFeedComment, final List<FanFeedReply> list) {
        final ArrayList<Object> items = new ArrayList<Object>();
        if (fanFeedComment != null) {
            items.add(fanFeedComment);
        }
        if (list != null) {
            items.addAll(list);
        }
        return items;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        if (viewType == TYPE_COMMENT) {
            return new FanFeedCommentHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notzz_comment_item, viewGroup, false));
        } else if (viewType == TYPE_HEADER) {
            return new FanCommentViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.comment_header_layout, viewGroup, false));
        } else {
            // getItemViewType only returns 0 or 1, so this fires only if the two methods drift
            // apart.
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof FanFeedCommentHolder) {
            final FanFeedCommentHolder fanFeedCommentHolder = (FanFeedCommentHolder)viewHolder;

            new StringBuilder("onBindItemHolder(").append(position).append(")");
            final FanFeedReply fanFeedReply = (FanFeedReply)items.get(position);
            final FanFeedReplyActivity replyActivity = activity;
            // Rank, superstar, reply and reply-more views are always hidden on reply rows.
            fanFeedCommentHolder.rankTextView.setVisibility(View.GONE);
            fanFeedCommentHolder.superstarLayout.setVisibility(View.GONE);
            fanFeedCommentHolder.replyButton.setVisibility(View.GONE);
            fanFeedCommentHolder.replyMoreTextView.setVisibility(View.GONE);
            final FanFeedUser user = fanFeedReply.getUser();
            final long userId = user.getMemberAppProfileId();
            // The avatar URL is resolved from the artist flag, profile id and icon;
            // setSubIconVisible then uses FeedUtil.isHidden on the same icon and id.
            ImageLoader.getInstance().displayImage(FeedUtil.resolveAvatarUrl(user.getIsArtist(), userId, user.getUserIcon()), fanFeedCommentHolder.iconImageView, fanFeedCommentHolder.avatarOptions);
            fanFeedCommentHolder.setSubIconVisible(FeedUtil.isHidden(user.getUserIcon(), userId));
            fanFeedCommentHolder.bindComment(FeedUtil.resolveDisplayName(user.getIsArtist(), userId, user.getDisplayName()), fanFeedReply.getContent(), fanFeedReply.getCreateTime(), null, replyActivity.editText);
            final View commentLayout = fanFeedCommentHolder.commentLayout;
            final ImageView iconImageView = fanFeedCommentHolder.iconImageView;
            final FanFeedUser replyUser = fanFeedReply.getUser();
            final long replyUserId = replyUser.getMemberAppProfileId();
            final String displayName = replyUser.getDisplayName();
            // Cached superstar data for this post and user is preferred. When none exists, a fresh
            // bean is filled from the reply so the options still have a star count.
            SuperStarBean star = SysApplication.getInstance().getSuperStar(fanFeedReply.getPostId().longValue(), replyUserId);
            if (star == null) {
                star = new SuperStarBean();
                star.notzzId = fanFeedReply.getPostId();
                star.userId = replyUserId;
                star.userName = displayName;
                star.starCount = replyUser.getSuperstarCount();
            }
            final View superStarOptionLayout = fanFeedCommentHolder.superStarOptionLayout;
            // Holders are recycled, so each bind either reopens the options for the remembered
            // position or resets them; skipping the reset would leave another reply's options
            // showing.
            if (position == openedPosition) {
                showSuperstarOptions(superStarOptionLayout, commentLayout, star);
            } else {
                FanFeedBoostManager.getInstance();
                FanFeedBoostManager.resetFanViews(superStarOptionLayout, commentLayout);
            }
            // The listener captures this bind's position and star bean, so it is replaced on every
            // bind.
            iconImageView.setOnClickListener(new SuperstarClickListener(this, superStarOptionLayout, commentLayout, replyUser, position, star, replyUserId));
            final boolean admin = SysApplication.getInstance().isArtistLoggedIn();
            final boolean isSelf = SysApplication.userId == replyUser.getMemberAppProfileId().longValue();
            // Delete and block need the viewer to be the author or a logged-in artist, and they
            // need a reply id above 0.
            final boolean canManage = (isSelf || admin) && fanFeedReply.getReplyId().longValue() > 0L;
            final View deleteLayout = fanFeedCommentHolder.deleteLayout;
            final View blockLayout = fanFeedCommentHolder.blockLayout;
            if (canManage) {
                commentLayout.setOnLongClickListener(new CommentLongClickListener(this, deleteLayout, fanFeedCommentHolder, admin, isSelf));
                deleteLayout.setOnClickListener(new ReplyDeleteClickListener(this, fanFeedCommentHolder, fanFeedReply));
                blockLayout.setOnClickListener(new ReplyBlockClickListener(this, fanFeedCommentHolder, fanFeedReply));
            } else {
                // Listeners are cleared explicitly because a recycled holder would otherwise keep
                // those of the reply it showed before.
                commentLayout.setOnLongClickListener(null);
                deleteLayout.setOnClickListener(null);
                blockLayout.setOnClickListener(null);
            }
            // Set regardless of canManage, so a tap always closes any open options on this row.
            commentLayout.setOnClickListener(new CommentClickListener(this, fanFeedCommentHolder));
        }
        else if (viewHolder instanceof FanCommentViewHolder) {
            final FanCommentViewHolder fanFeedCommentViewHolder = (FanCommentViewHolder) viewHolder;

            final FanFeedCommentMeta meta = comment.getMeta();
            // See more appears when the total reply count exceeds the replies carried with the
            // comment, for example 12 replies with 3 top replies, unless the activity's static
            // isNoSeeMore flag is set.
            fanFeedCommentViewHolder.setSeeMoreVisible(meta.getReplyCount().intValue() > meta.getTopReplies().size() && !FanFeedReplyActivity.isNoSeeMore);
            fanFeedCommentViewHolder.setTime(comment.getCreateTime().longValue());

            final FanFeedUser user = comment.getUser();
            final String displayName = FeedUtil.resolveDisplayName(user.getIsArtist(), user.getMemberAppProfileId(), user.getDisplayName());

            fanFeedCommentViewHolder.loadAvatar(user.getIsArtist(), user.getMemberAppProfileId(), user.getUserIcon());
            // The flag is set before posting, so later binds after scrolling or
            // notifyDataSetChanged do not post again.
            if (!headerBound) {
                headerBound = true;
                fanFeedCommentViewHolder.postEvent(displayName);
            }

            final FanFeedContent content = comment.getContent();
            final TextView messageTextView = fanFeedCommentViewHolder.messageTextView;
            final ImageView articonImageView = fanFeedCommentViewHolder.articonImageView;

            // Content type 4 shows an image from the metadata thumbnail with only the name as
            // text; any other type renders the article with clickable links.
            if (content.getType() == 4) {
                articonImageView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(StickerUnpacker.toImageUri(FeedUtil.getThumbnailUrl(content.getMetadata())),
                        articonImageView,
                        imageOptions);
                messageTextView.setText(FeedUtil.formatStyledText(displayName, ""));
            }
            else {
                articonImageView.setVisibility(View.GONE);
                messageTextView.setText(F2FUtil.getInstance().renderComment(displayName, content.getArticle(), activity.editText));
                messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    public final void clearSelection() {
        // The old position is kept so that row is rebound and closes its options after the field
        // is cleared.
        final int openedPosition = this.openedPosition;
        this.openedPosition = -1;
        this.notifyItemChanged(openedPosition);
    }

    void onBoostFailed() {
        if (showApiErrors) {
            Toast.makeText(this.activity, "Call API fall...", 0).show();
        }
        // Also hides the progress indicator that the boost callbacks' onClick showed.
        this.activity.showProgress(false);
    }

    void onBoostCompleted(final SuperStarBean superStarBean) {
        final int originalRank = superStarBean.rank;
        // newRank is 1-based: a bean at index 2 of the activity's superstar list gives 3, and one
        // missing from the list gives 0.
        final int newRank = 1 + this.activity.feedItem.superStarList.indexOf(superStarBean);
        new StringBuilder("originalRank: ").append(originalRank).append(", newRank: ").append(newRank);
        // Rebinds every row so new counts and ranks appear.
        this.notifyDataSetChanged();
        ToastHelper.makeToastFromResource(this.activity, R.string.boost_completed, 0).show();
    }

    void showSuperstarOptions(final View selectedOptionLayout, final View selectedCommentLayout, final SuperStarBean superStarBean) {
        // Only one row shows options at a time: switching rows resets the remembered layouts
        // first, then remembers the new ones.
        if (this.selectedOptionLayout != selectedOptionLayout || this.selectedCommentLayout != selectedCommentLayout) {
            FanFeedBoostManager.getInstance();
            FanFeedBoostManager.resetFanViews(this.selectedOptionLayout, this.selectedCommentLayout);
            this.selectedOptionLayout = selectedOptionLayout;
            this.selectedCommentLayout = selectedCommentLayout;
        }
        // Each optional choice gets a callback only when its count is positive. For example, a
        // computeBoostTop1Stars of 0 passes null for ReplyRankCallback, while
        // ReplyRankDefaultCallback is always passed.
        final int computeBoostTop1Stars = FeedUtil.computeBoostTop1Stars(FeedUtil.firstSuperstar(this.activity.feedItem), SysApplication.userId, superStarBean.starCount);
        final int heartsCount = FeedUtil.getHeartsCount();
        FanFeedBoostManager.getInstance().bindBoostViews(this.activity, superStarBean, selectedOptionLayout, selectedCommentLayout, computeBoostTop1Stars, (computeBoostTop1Stars <= 0) ? null : new ReplyRankCallback(this, superStarBean, selectedOptionLayout, selectedCommentLayout), heartsCount, (heartsCount <= 0) ? null : new ReplyRankRetryCallback(this, superStarBean, selectedOptionLayout, selectedCommentLayout), new ReplyRankDefaultCallback(this, superStarBean, selectedOptionLayout, selectedCommentLayout));
    }

    void deleteReply(final FanFeedReply fanFeedReply) {
        // These ids come from Long getters and are unboxed here, so a null id throws before the
        // check below.
        final long postId = fanFeedReply.getPostId();
        final long commentId = fanFeedReply.getCommentId();
        final long replyId = fanFeedReply.getReplyId();
        // If any id is 0 or below, nothing is sent and no callback ever runs.
        if (postId > 0L && commentId > 0L && replyId > 0L) {
            // replyChanged is set before the request, so it stays set even if the delete fails.
            activity.replyChanged = true;
            final MembershipManager manager = MembershipManager.getInstance();
            final ReplyDeleteCallback callback = new ReplyDeleteCallback(this, fanFeedReply);
            final FanfeedService service = manager.getFanfeedService();
            final bolts.TaskCompletionSource taskSource = new bolts.TaskCompletionSource<>();
            new StringBuilder("taskReplyDelete - postId: ").append(postId).append(", commentId: ").append(commentId)
                    .append(", replyId: ").append(replyId);
            // taskSource is handed to ReplyDeleteTask, and the continuation below waits on its
            // task.
            bolts.Task.callInBackground(new ReplyDeleteTask(service, postId, commentId, replyId, taskSource));
            // The delete handler runs after the task finishes and is called on bolts.Task.UI_THREAD_EXECUTOR.
            taskSource.getTask().continueWithTask(new ReplyDeleteHandler(service, callback), bolts.Task.UI_THREAD_EXECUTOR);
        }
    }
}
