/*
 * Binds a list of fan feed posts to a RecyclerView and adds one footer row after the last post
 * whenever the list is not empty. Each post row is filled in onBindViewHolder from a FanFeedBean:
 * a video thumbnail or a square image, the top fans, the viewer's own star count, the author, the
 * text, up to three top comments, the counts, and buttons that depend on whether an artist is
 * logged in and who wrote the post. The adapter also returns posts as media tracks by position,
 * removes posts with a delayed full refresh, and turns the action strings it receives into view
 * intents.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import quarador.android.a090manika.R;

import io.swagger.client.fanfeed.model.FanFeedComment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.FanFeedBean;
import mobi.quarador.music.standard.mainView.FanFeedListFragment;
import mobi.quarador.music.standard.mainView.viewHolder.FanFeedHolder;
import mobi.quarador.music.standard.util.TextFormatter;
import mobi.quarador.music.standard.util.extendobject.VideoRecyclerView;
import mobi.quarador.music.standard.util.fan2fan.F2FUtil;
import mobi.quarador.music.standard.util.listener.ValueListener;
import mobi.quarador.music.standard.video.MediaTrack;
import mobi.quarador.music.standard.video.TrackProvider;
import mobi.quarador.music.standard.video.VideoPlayerManager;

/**
 * Fan feed recyclerView的Adapter
 */
public final class FanFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ValueListener, TrackProvider {

    public FanFeedListFragment fragment;

    private Context context;

    private Handler handler;

    public List<FanFeedBean> items = new ArrayList<FanFeedBean>();

    /**
     * The caller's list is stored as it is, not copied, so later changes the caller makes to it
     * show up here. Those changes still need notify calls.
     */
    public FanFeedAdapter(final Context context, final Handler handler, final List<FanFeedBean> items, final FanFeedListFragment fragment) {

        this.fragment = fragment;
        this.context = context;
        this.handler = handler;
        this.items = items;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder = null;
        // View type 0 is a post card and 1 is the footer. getItemViewType returns only these two,
        // so the null return for any other type is not reached through this adapter.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.fanfeed_cardview, parent, false);
            holder = new FanFeedHolder(this, view);
        } else if (viewType == 1) {
            View view1 = LayoutInflater.from(context).inflate(R.layout.item_foot, parent, false);
            holder = new FootViewHolder(view1);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FanFeedHolder) {
            FanFeedHolder holder1 = ((FanFeedHolder) holder);
            FanFeedBean feed = items.get(position);

            // Stores the holder on its root view so code that has only the view can reach the
            // holder.
            holder1.rootView.setTag(holder1);

            // 设置图片 / 视频缩略图
            switch (feed.type) {
                // Types 1 and 2 show the video group, and every other type falls through to the
                // image branch.
                case 1:
                case 2:
                    holder1.vImageGroup.setVisibility(View.GONE);
                    holder1.vVideoGroup.setVisibility(View.VISIBLE);

                    holder1.bindLongClick(holder1.videoLayout, feed);

                    holder1.bindLongClick(holder1.ivVideoThumbnail, feed);

                    String feedUrl = feed.photo;
                    long feedId = feed.postId;
                    VideoRecyclerView v = holder1.feedAdapter.fragment.recyclerView;
                    long playingVideoId = VideoPlayerManager.getInstance().feedId;

                    new StringBuilder("showVideoThumbnail playVideo checkVideoReset - feedId: ").append(feedId).append(", playId: ")
                            .append(playingVideoId);
                    // reset the video view if this feed's video is playing or nothing is playing
                    if (v != null && (playingVideoId == feedId || playingVideoId == -1)) {
                        v.postDelayed(new FanFeedHolder.PlayVideoRunnable(holder1, v), 200);
                    }

                    new StringBuilder("showVideoThumbnail - url: ").append(feedUrl).append(", id: ").append(feed.postId);
                    // With an empty photo URL no controller is set, so the thumbnail keeps
                    // whatever controller the recycled holder had.
                    if (!TextUtils.isEmpty(feedUrl)) {
                        FanFeedHolder.VideoCoverListener listener = new FanFeedHolder.VideoCoverListener(holder1);

                        try {
                            ImageRequest request =
                                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(feedUrl)).setProgressiveRenderingEnabled(true)
                                            .build();
                            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                                    .setControllerListener(listener).setAutoPlayAnimations(true).build();
                            holder1.ivVideoThumbnail.setController(controller);
                        } catch (Exception e) {
                            Log.e("FanFeedHolder", "showVideoThumbnail Exception:" + e);
                        }
                    }
                    break;
                default:
                    holder1.vVideoGroup.setVisibility(View.GONE);

                    String url = feed.photo;
                    // Only URLs starting with "http" are loaded; anything else hides the image
                    // group.
                    if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                        ViewGroup.LayoutParams params = holder1.vImageGroup.getLayoutParams();
                        // Setting the height to the screen width makes the image area square,
                        // assuming the group spans the screen width.
                        params.height = SysApplication.getInstance().screenWidth;
                        holder1.vImageGroup.setLayoutParams(params);
                        holder1.vImageGroup.setVisibility(View.VISIBLE);
                        holder1.pbImage.setVisibility(View.VISIBLE);

                        holder1.bindLongClick(holder1.vImageGroup, feed);

                        FanFeedHolder.PostImageListener listener = new FanFeedHolder.PostImageListener(holder1, feed);

                        try {
                            ImageRequest request =
                                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setProgressiveRenderingEnabled(true).build();
                            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                                    .setControllerListener(listener).setTapToRetryEnabled(true).setAutoPlayAnimations(true).build();
                            holder1.ivMainImage.setController(controller);
                        } catch (ClassCastException e) {
                            Log.e("FanFeedHolder", "setMainImage ClassCastException e = " + e);
                        }
                    } else {
                        holder1.vImageGroup.setVisibility(View.GONE);
                    }
                    break;
            }

            // 绑定 top fans list
            if (feed.isDownloadTopFans) {
                holder1.pbLoadStarBoard.setVisibility(View.GONE);
                holder1.bindFans(feed.superStarList);
            } else {
                holder1.pbLoadStarBoard.setVisibility(View.VISIBLE);
                holder1.bindFans(null);
            }

            // 自己的头像相关的UI
            String myAvatarUrl = SysApplication.getInstance().getMyIcon();
            holder1.imageLoader.displayImage(myAvatarUrl, holder1.ivMyAvatar, holder1.avatarOptions);
            holder1.ivMyBadge.setVisibility(SysApplication.getInstance().isSubscribed() ? View.VISIBLE : View.GONE);
            int myStar = feed.selfSuperstarCount;
            // A negative count is clamped to 0, so both the text and the star icon treat it as no
            // stars. For example, -3 shows "0" with the not-liked drawable.
            myStar = myStar < 0 ? 0 : myStar;
            holder1.tvMyStar.setText(TextFormatter.formatCount(myStar));
            String imageUri = "drawable://" + (myStar > 0 ? R.drawable.superstar : R.drawable.notzz_unlike);
            holder1.imageLoader.displayImage(imageUri, holder1.ivStar);

            // author avatar, post time
            holder1.imageLoader.displayImage(feed.userIcon, holder1.ivAuthorAvatar, holder1.avatarOptions);
            holder1.tvPostTime.setText(TextFormatter.formatTimeAgo(System.currentTimeMillis(), feed.createTime));

            // content
            holder1.tvArticle.setText(F2FUtil.getInstance().renderComment(feed.userName, feed.article, null));

            // deep link button
            String link = FanFeedHolder.normalizeDeepLink(feed);
            holder1.btDeepLink.setVisibility(!TextUtils.isEmpty(link) && (link.startsWith("http://") || link
                    .startsWith("https://")) ? View.VISIBLE : View.GONE);

            // bind top comments
            List<FanFeedComment> commentList = feed.getTopComments();
            // A first comment whose id is 0 is removed from the returned list itself before
            // counting. The remaining entries then fill up to three slots, and empty slots get
            // null.
            if (commentList != null && commentList.size() > 0 && commentList.get(0).getCommentId() == 0) {
                commentList.remove(0);
            }
            int commentSize = commentList != null ? commentList.size() : 0;
            holder1.bindComment(holder1.tvComment1, holder1.ivSticker1, commentSize > 0 ? commentList.get(0) : null);
            holder1.bindComment(holder1.tvComment2, holder1.ivSticker2, commentSize > 1 ? commentList.get(1) : null);
            holder1.bindComment(holder1.tvComment3, holder1.ivSticker3, commentSize > 2 ? commentList.get(2) : null);

            // star count and comment count
            holder1.tvStarCount.setText(String.valueOf(feed.superstarCount));
            holder1.tvCommentCount.setText(String.valueOf(feed.commentCount));

            // set on-click listener for repost and share
            if (SysApplication.getInstance().isArtistLoggedIn()) {
                holder1.repostButton.setVisibility(View.VISIBLE);
                holder1.repostButton.setOnClickListener(new FanFeedHolder.RepostClickListener(holder1, feed));
                holder1.ivShare.setVisibility(View.GONE);
            } else {
                holder1.repostButton.setVisibility(View.GONE);

                String shareDeepLink = feed.sharingLink;
                if (TextUtils.isEmpty(shareDeepLink)) {
                    holder1.ivShare.setVisibility(View.GONE);
                    // Clearing the listener stops a recycled holder from keeping the share action
                    // of the post it showed before.
                    holder1.ivShare.setOnClickListener(null);
                } else {
                    holder1.ivShare.setVisibility(View.VISIBLE);
                    holder1.ivShare.setOnClickListener(new FanFeedHolder.ShareClickListener(holder1, shareDeepLink));
                }
            }

            // set up the options of the MORE button
            final ArrayList<Integer> optionIds = new ArrayList<Integer>();
            final ArrayList<String> optionsList = new ArrayList<String>();
            // An artist gets share (only if a link exists) plus delete. A post whose userId
            // matches the viewer's gets delete only. Anyone else's post gets hide and report.
            if (SysApplication.getInstance().isArtistLoggedIn()) {
                if (!TextUtils.isEmpty(feed.sharingLink)) {
                    holder1.addOption(optionIds, optionsList, R.string.PostActionMoreSharePost);
                }
                holder1.addOption(optionIds, optionsList, R.string.PostActionMoreDeletePost);
            } else if (feed.userId == SysApplication.userId) { // my own post
                holder1.addOption(optionIds, optionsList, R.string.PostActionMoreDeletePost);
            } else {
                holder1.addOption(optionIds, optionsList, R.string.PostActionMoreHidePost);
                holder1.addOption(optionIds, optionsList, R.string.PostActionMoreReportPost);
            }

            holder1.moreButton.setOnClickListener(new FanFeedHolder.MoreOptionsClickListener(holder1, optionsList, optionIds, feed));
        }
    }

    @Override
    public int getItemCount() {
        // The footer adds one to the count only when there are posts. For example, 5 posts give 6
        // rows, and an empty or null list gives 0 rows with no footer.
        return items == null || items.size() == 0 ? 0 : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last row is the footer. With 5 posts, position 5 returns type 1 and positions 0 to 4
        // return type 0.
        if (position + 1 == getItemCount()) {
            return 1;
        }
        return 0;
    }

    public void removeFooter2() {
        try {
            // getItemCount() is one past the last row index. Any exception from the notify call is
            // only logged.
            notifyItemRemoved(getItemCount());
        } catch (Exception e) {

            Log.e("FanFeedAdapter", "removeFooter(): " + e);
        }
    }

    /**
     * Part of TrackProvider: it hands the post at a position to the video code, or null for the
     * footer.
     */
    @Override
    public MediaTrack getTrack(final int position) {
        return getItemAt(position);
    }

    // returns null for the footer or an out-of-range position
    public FanFeedBean getItemAt(final int position) {
        // The bound excludes the footer. With 5 posts, positions 0 to 4 return a post and 5
        // returns null. With no posts the bound is -1, so every position returns null.
        if (position >= 0 && position < getItemCount() - 1) {
            return items.get(position);
        }
        return null;
    }


    public void removeItem(FanFeedBean feed) {
        // The index has to be read before removal, because afterwards the post can no longer be
        // found in the list.
        int index = items.indexOf(feed);
        items.remove(feed);
        notifyItemRemoved(index);

        // Without a handler, only the single removal is notified.
        if (handler != null) {
            // After 1500 ms every row is rebound. This lets the removal animation run first, then
            // refreshes the rows whose positions shifted.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            }, 1500);
        }
    }

    /**
     * Part of ValueListener: it receives an action string, URL-decodes it as UTF-8, and starts an
     * activity for it. A null action does nothing.
     */
    @Override
    public void onResult(final String action) {
        // handle the action for all fan feed items
        if (action != null) {
            try {
                String actionUrl = URLDecoder.decode(action, "UTF-8");
                Intent intent;
                // A decoded deep link is opened in MainActivity as ACTION_VIEW with the decoded
                // URI. Any other action is given to the system as a generic view intent built from
                // the raw action string.
                if (SysApplication.isDeepLink(actionUrl)) {
                    intent = new Intent(context, MainActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(actionUrl));
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action));
                }

                context.startActivity(intent);
            } catch (UnsupportedEncodingException ex) {
                Log.e("FanFeedAdapter", "UnsupportedEncodingException - ex: " + ex);
            }
        }
    }
}
