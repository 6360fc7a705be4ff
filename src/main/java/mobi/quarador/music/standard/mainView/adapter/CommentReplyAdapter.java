package mobi.quarador.music.standard.mainView.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a090manika.R;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.CommentReplyActivity;
import mobi.quarador.music.standard.ScreenType;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.CommentBean;
import mobi.quarador.music.standard.domain.CommentReplyBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.event.StringHolder;
import mobi.quarador.music.standard.mainView.viewHolder.CommentViewHolder;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.BoostListener;
import mobi.quarador.music.standard.util.BoostManager;
import mobi.quarador.music.standard.util.FeedUtil;
import mobi.quarador.music.standard.util.StickerUnpacker;
import mobi.quarador.music.standard.util.fan2fan.F2FUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Adapter for a comment thread: position 0 holds the topic CommentBean when one is given, followed
 * by its CommentReplyBean replies in list order.
 */
public class CommentReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected static final String TAG = CommentReplyAdapter.class.getSimpleName();

    private final int TYPE_HEADER = 0;
    private final int TYPE_COMMENT = 1;

    CommentReplyActivity activity;
    public List<Object> items;
    private DisplayImageOptions imageOptions;
    /**
     * Position whose superstar option row is open, or -1 when none is; only one row is expanded at
     * a time.
     */
    public int expandedPosition=-1;
    /**
     * Set while an addSuperStar request is in flight so repeated taps on the portrait do not send
     * duplicate likes.
     */
    boolean liking;
    CommentBean topic;
    List<CommentReplyBean> comments;
    NotzzCommentViewHolder expandedHolder;
    AppConfig appConfig;

    public CommentReplyAdapter(CommentReplyActivity activity, CommentBean topic) {
        this.activity = activity;
        appConfig=SysApplication.getInstance().appConfig;
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(false);
        builder.cacheOnDisk(true);
        builder.resetViewBeforeLoading(true);
        builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
        DisplayImageOptions.Builder bmConfig = builder;
        bmConfig.considerExifParams(true);
        imageOptions = bmConfig.bitmapConfig(Bitmap.Config.RGB_565).build();
        // With a null topic, items stays null, so getItemCount reports 0 and refreshItems does
        // nothing.
        if (topic != null) {
            this.topic = topic;
            comments = topic.getReplies();
            items = buildItems(topic, comments);
        }
    }

    /**
     * Rebuilds from topic and comments, then copies into the existing items list so outside
     * references to items stay valid.
     */
    public final void refreshItems() {
        List<Object> newItems = buildItems(topic, comments);
        if (items != null) {
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }
    }


    /**
     * Topic first, then replies; a null topic or null reply list is skipped, so the result may be
     * empty but is never null.
     */
    public static List<Object> buildItems(CommentBean topic, List<CommentReplyBean> comments) {
        List<Object> items = new ArrayList<>();
        if(topic != null){
            items.add(topic);
        }
        if(comments!=null)
            items.addAll(comments);
        return items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Replies are matched by commentId too, so a reply can share its id with the topic.
        Object obj = items.get(position);
        if (obj instanceof CommentBean) {
            return ((CommentBean) obj).commentId;
        }
        if (obj instanceof CommentReplyBean) {
            return ((CommentReplyBean) obj).commentId;
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = null;
        new StringBuilder("getItemViewType(").append(position).append(")");
        // An out-of-range position leaves obj null and ends in the IllegalStateException below,
        // the same as a null entry.
        if (position >= 0 && position < items.size()) {
            obj = items.get(position);
        }
        if (obj == null) {
            throw new IllegalStateException("Null object added");
        } else if (obj instanceof CommentReplyBean) {
            return TYPE_COMMENT;
        } else if (obj instanceof CommentBean) {
            return TYPE_HEADER;
        } else {
            return TYPE_COMMENT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_COMMENT) {
            holder = new NotzzCommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notzz_comment_item, parent, false));
        } else {
            if (viewType != TYPE_HEADER) {
                throw new RuntimeException("there is no type that matches the type " + viewType
                        + " + make sure your using types correctly");
            }
            holder = new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_header_layout, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NotzzCommentViewHolder) {
            onBindItemHolder(position, (NotzzCommentViewHolder) holder);
        } else if (holder instanceof CommentViewHolder) {
            onBindHeaderHolder((CommentViewHolder) holder);
        }
    }

    private void onBindItemHolder(int position, final NotzzCommentViewHolder holder) {
        new StringBuilder("onBindItemHolder(").append(position).append(")");
        final CommentReplyBean comment = (CommentReplyBean) items.get(position);
        CommentReplyActivity activity = this.activity;
        // Holders are recycled, so every optional view is hidden here before this comment's state
        // is applied.
        holder.rankTextView.setVisibility(View.GONE);
        holder.superstarLayout.setVisibility(View.GONE);
        holder.replyButton.setVisibility(View.GONE);
        holder.replyMoreTextView.setVisibility(View.GONE);
        long boosterId = comment.userId;
        ImageLoader.getInstance().displayImage(FeedUtil.resolveAvatarUrl(comment.isArtist(), boosterId, comment.icon), holder.iconImageView, holder.avatarOptions);
        holder.setSubIconVisible(FeedUtil.isHidden(comment.icon, boosterId));
        holder.bindComment(FeedUtil.resolveDisplayName(comment.isArtist(), boosterId, comment.nickName), comment.image, comment.message, comment.replyText, comment.createTime, null, activity.editText);
        final View commentLayout = holder.commentLayout;
        final ImageView iconImageView = holder.iconImageView;
        final SuperStarBean superStar = comment.superStar;
        // With no superstar, or with an empty nickname, userId is 0, which turns off both the star
        // and the own-post branches.
        long userId = (superStar == null || TextUtils.isEmpty(comment.nickName)) ? 0 : superStar.userId;
        boolean hasStar = userId > 0 && superStar.starCount > 0;
        boolean myPost = userId > 0 && userId == SysApplication.userId;
        if (comment.isArtist()) {
            iconImageView.setOnClickListener(new CommentPortraitClickListener(this, comment));
        } else if (hasStar) {
            superStar.userName = comment.nickName;
            final LinearLayout superStarOptionLayout = holder.superStarOptionLayout;
            // A rebound expanded row keeps its options open; any other recycled view has its
            // layout reset.
            if (position == expandedPosition) {
                showSuperstarOptions(superStarOptionLayout, commentLayout, superStar, position);
            } else {
                BoostManager.getInstance().resetLayout(superStarOptionLayout, commentLayout);
            }
            iconImageView.setOnClickListener(new SuperStarOptionClickListener(this, comment, superStarOptionLayout, commentLayout, position, superStar));
        } else if (myPost) {
            iconImageView.setOnClickListener(new LikeClickListener(this, comment, superStar));
        } else {
            iconImageView.setOnClickListener(new UnboostedClickListener(this, comment));
        }
        boolean isAdmin = SysApplication.getInstance().isArtistLoggedIn();
        boolean ownComment = SysApplication.userId == comment.userId;
        // replyId must be positive, so a reply that has not yet been saved on the server cannot be
        // long-pressed for delete.
        final boolean canDelete = (isAdmin || ownComment) && comment.replyId > 0;
        final LinearLayout deleteLayout = holder.deleteLayout;
        if (canDelete) {
            commentLayout.setOnLongClickListener(new CommentLongClickListener(this, deleteLayout, holder, isAdmin, ownComment));
        } else {
            commentLayout.setOnLongClickListener(null);
        }
        commentLayout.setOnClickListener(new CollapseClickListener(this, holder));
        deleteLayout.setOnClickListener(new DeleteClickListener(this, holder, comment));
        holder.blockLayout.setOnClickListener(new BlockClickListener(this, holder, comment));
    }

    private void onBindHeaderHolder(CommentViewHolder holder) {
        // "See more" appears only when the server count is higher than the number of loaded
        // replies and the first load has finished.
        holder.setSeeMoreVisible(topic.boostCount > topic.getReplies().size() && !CommentReplyActivity.initialLoad);
        holder.setTime(topic.getCreateTime());
        String name = FeedUtil.resolveDisplayName(topic.isArtist(), topic.userId, topic.nickName);
        boolean isArtist = topic.isArtist();
        long boosterId = topic.userId;
        String icon = topic.icon;
        ImageLoader.getInstance().displayImage(FeedUtil.resolveAvatarUrl(isArtist, boosterId, icon), holder.iconImageView, holder.imageOptions);
        holder.setSubIconVisible(FeedUtil.isHidden(icon, boosterId));
        // The flag ensures the name event is posted only once per header holder, not on every
        // rebind.
        if (!holder.flag) {
            EventBus.getDefault().post(new StringHolder(name.replace(" ", "").trim()));
            holder.flag = true;
        }
        String image = topic.image;
        TextView textView = holder.messageTextView;
        ImageView photoImageView = holder.articonImageView;
        if (StickerUnpacker.isRemoteOrDrawable(image)) {
            photoImageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(StickerUnpacker.toImageUri(image), photoImageView, imageOptions);
            textView.setText(FeedUtil.formatStyledText(name, ""));
        } else {
            photoImageView.setVisibility(View.GONE);
            String thumbnail = topic.thumbnail;
            // A thumbnail of "[]" is treated as empty, so the plain message is shown instead of
            // the rendered fan-to-fan content.
            if (TextUtils.isEmpty(thumbnail) || thumbnail.equals("[]")) {
                String message = topic.message;
                textView.setText(FeedUtil.formatStyledText(name, message));
                return;
            }
            textView.setText(F2FUtil.getInstance().renderComment(name, thumbnail, activity.editText));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Clears the expansion and redraws the old row; if nothing was expanded, this notifies
     * position -1.
     */
    public final void collapseExpanded() {
        int old = expandedPosition;
        expandedPosition = -1;
        notifyItemChanged(old);
    }

    /**
     * The scroll brings the expanded row into view once its option row opens.
     */
    final void showSuperstarOptions(LinearLayout layout, View commentLayout, SuperStarBean superStar, int position) {
        BoostListener listener = new SuperStarCallback(this, superStar);
        BoostManager.getInstanceFor(ScreenType.REPLY).initOptionFromItem(layout, commentLayout, superStar, listener);
        activity.scrollToItem(position);
    }
}
