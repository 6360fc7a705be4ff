/*
 * Backs the comment screen for one fan-feed post. The screen shows a header row for the post, then
 * its top comments, then an optional "more fans" bar, then up to three superstar rows. `refresh`
 * rebuilds both lists from `feedPost`. Superstar beans are shared objects from
 * `feedPost.superStarList`, so rank changes written by `updateRanks` show up directly in the
 * displayed rows. `selectedPosition` and the last-opened layout pair allow at most one boost
 * option panel to be open at a time. Boost success callbacks recompute ranks and re-render rows.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a090manika.R;

import io.swagger.client.fanfeed.model.FanFeedComment;
import io.swagger.client.fanfeed.model.FanFeedCommentMeta;
import io.swagger.client.fanfeed.model.FanFeedContent;
import io.swagger.client.fanfeed.model.FanFeedUser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobi.quarador.music.standard.FanFeedCommentActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.FanFeedBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.viewHolder.FanCommentViewHolder;
import mobi.quarador.music.standard.mainView.viewHolder.FanFeedCommentHolder;
import mobi.quarador.music.standard.mainView.viewHolder.FanMoreViewHolder;
import mobi.quarador.music.standard.util.FanFeedBoostManager;
import mobi.quarador.music.standard.util.FeedUtil;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.fan2fan.F2FUtil;
import mobi.quarador.music.standard.util.listener.ClickActionListener;

/**
 * Row order is fixed: position 0 is the header, positions 1..comments.size() are comments, then
 * the bar if `showSuperBar` is set, then the entries of `superStars`.
 */
public final class FanFeedCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by `getItemViewType` and switched on in `onCreateViewHolder`;
     * `TYPE_COMMENT` is also passed to `prepareTopFans` to ask it to record comment ids.
     */
    private static final int TYPE_FEED = 0;
    private static final int TYPE_COMMENT = 1;
    private static final int TYPE_MORE = 2;
    private static final int TYPE_SUPER_STAR = 3;

    /**
     * Displayed comments, held in the reverse of the feed's top-comment order and excluding
     * comments already shown under a superstar row.
     */
    public List<FanFeedComment> comments = new ArrayList<>();
    /**
     * At most three beans taken from the head of `feedPost.superStarList`, stored in reverse, so
     * the list reads rank 3, 2, 1 when three are present.
     */
    public List<SuperStarBean> superStars = new ArrayList<>();
    private FanFeedCommentActivity activity;
    /**
     * True when the feed has more than three superstars; it adds one extra row (the bar) to the
     * count and shifts every superstar position by one.
     */
    private boolean showSuperBar;
    /**
     * Comment ids of the superstar rows currently shown, consulted by `filterNewComments`;
     * `refresh` clears it before rebuilding so stale ids do not hide comments.
     */
    private Set<Long> usedPostIds = new HashSet<>();
    public FanFeedBean feedPost;
    boolean debugMode;
    /**
     * Guards `postEvent` on the header so it fires on the first header bind only; `refresh` does
     * not reset it.
     */
    private boolean headerBound;
    public FanFeedCommentHolder commentHolder;
    /**
     * Adapter position whose option panel should be open after a rebind, or -1 for none; needed
     * because recycled holders would otherwise lose the open state.
     */
    public int selectedPosition = -1;

    public FanFeedCommentAdapter(FanFeedCommentActivity activity, FanFeedBean feedPost) {
        SysApplication.getInstance();
        // Enables the diagnostic toasts in the boost callbacks.
        debugMode = SysApplication.isNotReleaseEnv();
        this.activity = activity;
        if (feedPost != null) {
            this.feedPost = feedPost;

            // Lists are only built when a post is given; otherwise both stay empty until
            // `feedPost` is set and `refresh` is called.
            refresh();
        }
    }

    /**
     * Returns an empty list for a null feed or a feed without superstars, and in that case leaves
     * `showSuperBar` unchanged.
     */
    private List<SuperStarBean> buildSuperStars(FanFeedBean feed) {
        List<SuperStarBean> superStars = new ArrayList<>();
        if (feed != null) {
            final List<SuperStarBean> superStarUsers = feed.superStarList;

            if (superStarUsers != null && superStarUsers.size() > 0) {
                // For example, five superstars give `showSuperBar` true and three rows plus the
                // bar; three give false and no bar.
                showSuperBar = superStarUsers.size() > 3;

                // Passing `TYPE_COMMENT` makes `prepareTopFans` record each shown star's last
                // comment id, which `filterNewComments` later uses to drop duplicates.
                superStars.addAll(prepareTopFans(TYPE_COMMENT, superStarUsers));
            }
        }


        return superStars;
    }

    /**
     * Normalises the first three beans and returns them in reverse order. A bean keeps a real last
     * comment only when one exists and its author is not an artist; in that case the bean's name
     * and icon are refreshed from that comment's user. Otherwise a placeholder comment is built
     * from the bean's own id, icon and name. Either way, every returned bean has a non-null
     * `lastFanFeedComment`, which the bind code relies on.
     */
    public final List<SuperStarBean> prepareTopFans(final int type, final List<SuperStarBean> superStarUsers) {
        //NOTE: here layout for comment list with format: older -> newer
        List<SuperStarBean> results = new ArrayList<>();
        if (superStarUsers != null) {
            int itemCount = superStarUsers.size();
            if (itemCount > 3) {
                //show top 3 user only
                itemCount = 3;
            }
            // Input such as [A, B, C, D] yields [C, B, A], because each bean is inserted at index
            // 0.
            for (int i = 0; i < itemCount; i++) {
                final SuperStarBean superStarBean = superStarUsers.get(i);
                final FanFeedComment comment = superStarBean.lastFanFeedComment;
                if (comment != null && comment.getUser().getIsArtist() == false) {
                    superStarBean.userName = comment.getUser().getDisplayName();
                    superStarBean.userIcon = comment.getUser().getUserIcon();
                } else {
                    // Placeholder comments have no comment id, which `updateRanks` treats as an id
                    // of 0 and fills with rank text instead of a message.
                    superStarBean.lastFanFeedComment = new FanFeedComment()
                            .user(
                                    new FanFeedUser()
                                            .memberAppProfileId(superStarBean.userId)
                                            .userIcon(superStarBean.userIcon)
                                            .displayName(superStarBean.userName)
                            );
                }

                // Only comment-type calls mutate `usedPostIds`, so other callers can reuse the
                // method without affecting filtering.
                if (type == TYPE_COMMENT) {
                    //in case of comment we must be add ids to list to check when append new comments
                    usedPostIds.add(superStarBean.lastCommentId);
                }

                //don't add rank because we will change it late
                results.add(0, superStarBean);
            }
        }

        return results;
    }
    /**
     * Drops comments whose id is already shown as a superstar row and reverses the rest; a null
     * input gives an empty list. Example: ids [10, 11, 12] with 11 in `usedPostIds` give [12, 10].
     */
    public final List<FanFeedComment> filterNewComments(final List<FanFeedComment> comments) {
        List<FanFeedComment> result = new ArrayList<>();
        if (comments != null) {
            for (final FanFeedComment comment : comments) {
                //skip comments that are already shown as superstar entries
                if (!usedPostIds.contains(comment.getCommentId())) {
                    result.add(0, comment);
                }
            }
        }

        return result;
    }

    /**
     * Order matters: `usedPostIds` is cleared and `superStars` rebuilt before comments are
     * filtered, because the filter reads the ids the rebuild records.
     */
    public final void refresh() {
        usedPostIds.clear();

        superStars.clear();
        superStars.addAll(buildSuperStars(feedPost));

        comments.clear();
        if (feedPost != null) {
            comments.addAll(filterNewComments(feedPost.getTopComments()));
        }

        notifyDataSetChanged();
    }

    /**
     * Rewrites the 1-based rank of the beans in `feedPost.superStarList` from index `origin`
     * through `destination`, the latter clamped to the last index. Synthetic entries (comment id
     * 0) get their displayed text replaced by a one-element article JSON holding the formatted
     * rank label, and each comment user receives the bean's star count. The shown rows are then
     * re-sorted when the range ends inside them, or rebuilt from the feed otherwise. Requires a
     * non-null `feedPost` with a star list.
     */
    public final void updateRanks(int origin, int destination) {
        new StringBuilder("myStarBean notifySuperListRankChange(").append(origin).append(", ").append(destination).append(")");

        final List<SuperStarBean> stars = feedPost.superStarList;
        // With four stars, a `destination` of 6 becomes 3, so the loop stays inside the list.
        final int lastIndex = stars.size() - 1;
        if (destination > lastIndex) {
            //avoid index out of range
            destination = lastIndex;
        }
        // Beans without a comment get a placeholder here too, so the rank text and star count
        // below always have an object to write to.
        for (int i = origin; i <= destination; i++) {
            final SuperStarBean tmpSuperStar = stars.get(i);
            FanFeedComment comment = tmpSuperStar.lastFanFeedComment;
            if (comment == null) {
                comment = new FanFeedComment()
                        .user(
                                new FanFeedUser()
                                        .memberAppProfileId(tmpSuperStar.userId)
                                        .userIcon(tmpSuperStar.userIcon)
                                        .displayName(tmpSuperStar.userName)
                        );
                tmpSuperStar.lastFanFeedComment = comment;
            }
            // Index 0 is rank 1; for example, i = 2 gives rank 3.
            int rank = i + 1;
            tmpSuperStar.rank = rank;

            // Only placeholder comments get rank text; real comments keep their own content.
            if (comment.getCommentId() == 0) {
                final FanFeedContent content = comment.getContent();
                final String rankFormat = activity.getResources().getString(R.string.top_fan_rank);
                String contentJson = "[{\"t\":0,\"w\":\"" + String.format(rankFormat, rank) + "\"}]";
                if (content == null) {
                    comment.setContent(new FanFeedContent().article(contentJson));
                } else {
                    content.article(contentJson);
                }
            }

            // Copies the star count onto the comment user so views that read the user see the
            // updated value.
            comment.getUser().setSuperstarCount(tmpSuperStar.starCount);
        }

        final int superStarSize = superStars.size();
        // When the changed range ends inside the shown rows, the same bean objects are simply
        // reordered; otherwise a star may have entered or left the top three, so the rows are
        // rebuilt from the feed.
        if (destination < superStarSize) {
            FeedUtil.sortSuperstars(superStars, true);

            notifyDataSetChanged();
        } else {
            superStars.clear();
            superStars.addAll(this.buildSuperStars(feedPost));
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getItemCount() {
        final int commentSize = this.comments == null ? 0 : this.comments.size();
        final int superStarSize = this.superStars == null ? 0 : this.superStars.size();

        // One header row, plus comments, plus superstars, plus the bar. For example, 2 comments, 3
        // stars and a bar give 7 rows.
        return 1 + commentSize + superStarSize + (this.showSuperBar ? 1 : 0);
    }

    @Override
    public final long getItemId(final int position) {
        // The id is the position itself, so an item's id changes whenever rows shift.
        return position;
    }

    @Override
    public final int getItemViewType(final int position) {
        int result = TYPE_COMMENT;

        if (position == 0) {
            result = TYPE_FEED;
        } else {
            int index = position;
            final int commentSize = comments == null ? 0 : comments.size();
            // With 2 comments and a bar, position 3 is the bar, and positions 4 to 6 become
            // indexes 3 to 5 after the decrement, all greater than 2, so they are superstar rows.
            if (showSuperBar && index == commentSize + 1) {
                result = TYPE_MORE;
            } else {
                if (showSuperBar) {
                    index--;
                }
                if (index > commentSize) {
                    result = TYPE_SUPER_STAR;
                }
            }
        }

        return result;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_FEED:
                // The header uses its own holder type, which `onBindViewHolder` detects with
                // `instanceof` rather than by view type.
                return new FanCommentViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.comment_header_layout, parent, false)
                );

            case TYPE_COMMENT:
            // Comments and superstars share one holder and layout; the bind code tells them apart
            // by the object found at the position.
            case TYPE_SUPER_STAR:
                return new FanFeedCommentHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.notzz_comment_item, parent, false)
                );

            case TYPE_MORE:
                // The bar holder receives the adapter so it can act on this adapter's lists.
                return new FanMoreViewHolder(
                        this,
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.notzz_comment_super_bar, parent, false)
                );


            default:
                // Reached only for a code outside the four constants.
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");

        }
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FanCommentViewHolder) {
            final FanCommentViewHolder commentHolder = (FanCommentViewHolder) holder;
            // "See more" appears only when the activity flag allows it and the post has more
            // comments than the ones loaded here; for example, 12 comments with 5 loaded shows it.
            commentHolder.setSeeMoreVisible(!FanFeedCommentActivity.isNoSeeMore
                    && feedPost.commentCount > feedPost.getTopComments().size());
            final String userName = feedPost.userName;
            commentHolder.loadAvatar(false, feedPost.userId, feedPost.userIcon);
            commentHolder.setTime(feedPost.createTime);

            // Rebinding the header on scroll or refresh would otherwise repeat the event.
            if (!headerBound) {
                headerBound = true;
                commentHolder.postEvent(userName);
            }

            final TextView articleView = commentHolder.messageTextView;
            final CharSequence spanned = F2FUtil.getInstance().renderComment(userName, feedPost.article, activity.editText);
            articleView.setText(spanned);
            // Needed so link spans produced by `renderComment` respond to taps.
            articleView.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (holder instanceof FanMoreViewHolder) {
            final FanMoreViewHolder moreViewHolder = (FanMoreViewHolder) holder;
            // `expanded` is true while the feed has more stars than are listed, and the text is
            // chosen from it: 5 stars with 3 shown selects the "see more fans" string.
            boolean expanded = feedPost.superStarList.size() > superStars.size();
            moreViewHolder.expanded = expanded;
            moreViewHolder.superBarMessageView.setText(expanded ? R.string.comment_see_more_fans : R.string.comment_see_less_fans);
        } else if (holder instanceof FanFeedCommentHolder) {
            //comments or super users
            final FanFeedCommentHolder commentHolder = (FanFeedCommentHolder) holder;

            Object object = null;
            if (position >= 0) {
                if (position == 0) {
                    object = feedPost;
                } else {
                    // Mirrors the arithmetic in `getItemViewType`: subtract the header, then the
                    // comments, then the bar, to reach an index into `superStars`; an index out of
                    // range leaves `object` null and the row unbound.
                    int _position = position - 1;

                    final int commentSize = comments.size();
                    if (_position < commentSize) {
                        object = comments.get(_position);
                    } else {
                        _position -= commentSize;
                        if (showSuperBar) {
                            _position--;
                        }

                        final int superStarSize = superStars.size();
                        if (_position >= 0 && _position < superStarSize) {
                            object = superStars.get(_position);
                        }
                    }
                }
            }

            if (object != null) {
                if (object instanceof SuperStarBean) {
                    //super star
                    final SuperStarBean superStarBean = (SuperStarBean) object;
                    new StringBuilder("onBindItemHolder(").append(position).append(")");
                    // Derives the rank from the position: with 7 rows, positions 4, 5 and 6 get
                    // ranks 3, 2 and 1, which matches the reversed order of `superStars`.
                    superStarBean.rank = getItemCount() - position;

                    final FanFeedComment lastComment = superStarBean.lastFanFeedComment;
                    if (lastComment != null) {
                        new StringBuilder("superStarBean: ").append(superStarBean);
                        final FanFeedUser starUser = lastComment.getUser();
                        final long starUserId = starUser.getMemberAppProfileId();
                        ImageLoader.getInstance().displayImage(FeedUtil.resolveAvatarUrl(false, starUserId, starUser.getUserIcon()),
                                commentHolder.iconImageView, commentHolder.avatarOptions);
                        commentHolder.setSubIconVisible(FeedUtil.isHidden(starUser.getUserIcon(), starUserId));
                        final int rank = superStarBean.rank;
                        // A zero or negative rank hides the label instead of showing it.
                        if (rank > 0) {
                            commentHolder.rankTextView.setText(String.format(
                                    commentHolder.context.getString(R.string.top_fan_rank), rank));
                            commentHolder.rankTextView.setVisibility(View.VISIBLE);
                        } else {
                            commentHolder.rankTextView.setVisibility(View.GONE);
                        }
                        commentHolder.superstarCount.setText(String.valueOf(superStarBean.starCount));
                        commentHolder.superstarLayout.setVisibility(View.VISIBLE);
                        final FanFeedCommentMeta meta = lastComment.getMeta();
                        commentHolder.bindComment(FeedUtil.resolveDisplayName(false, starUserId, starUser.getDisplayName()),
                                lastComment.getContent(), lastComment.getCreateTime(),
                                meta == null ? null : meta.getTopReplies(), activity.editText);
                    }

                    final View optionLayout = commentHolder.superStarOptionLayout;
                    final View commentLayout = commentHolder.commentLayout;

                    final ImageView avatarImageView = commentHolder.iconImageView;

                    // Restores the open panel for the selected row and collapses any other, since
                    // this holder may have last shown a different row.
                    if (position == selectedPosition) {
                        showOptions(optionLayout, commentLayout, superStarBean);
                    } else {
                        FanFeedBoostManager.getInstance().resetFanViews(optionLayout, commentLayout);
                    }


                    // Tapping the avatar toggles the panel and records or clears
                    // `selectedPosition`, so the state survives rebinding; the captured position
                    // is the one bound here.
                    avatarImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //toggle the options of the clicked item
                            if (optionLayout.getVisibility() == View.VISIBLE) {
                                selectedPosition = -1;
                                FanFeedBoostManager.getInstance().resetFanViews(optionLayout, commentLayout);
                            } else {
                                selectedPosition = position;
                                showOptions(optionLayout, commentLayout, superStarBean);
                            }
                        }
                    });

                    // Replies and actions use the bean's last comment, which `prepareTopFans` or
                    // `updateRanks` fill in for rows built from the feed.
                    commentHolder.bindReplies(superStarBean.lastFanFeedComment);
                    commentHolder.bindCommentActions(FanFeedCommentAdapter.this, superStarBean.lastFanFeedComment);
                } else if (object instanceof FanFeedComment) {
                    //comments
                    final FanFeedComment comment = (FanFeedComment) object;
                    new StringBuilder("onBindItemHolder(").append(position).append(")");
                    commentHolder.rankTextView.setVisibility(View.GONE);
                    commentHolder.superstarLayout.setVisibility(View.GONE);

                    final FanFeedUser commentUser = comment.getUser();
                    final long commentUserId = commentUser.getMemberAppProfileId();
                    ImageLoader.getInstance().displayImage(FeedUtil.resolveAvatarUrl(commentUser.getIsArtist(), commentUserId, commentUser.getUserIcon()),
                            commentHolder.iconImageView, commentHolder.avatarOptions);
                    commentHolder.setSubIconVisible(FeedUtil.isHidden(commentUser.getUserIcon(), commentUserId));
                    final FanFeedCommentMeta meta = comment.getMeta();
                    commentHolder.bindComment(
                            FeedUtil.resolveDisplayName(commentUser.getIsArtist(), commentUserId, commentUser.getDisplayName()),
                            comment.getContent(), comment.getCreateTime(),
                            meta == null ? null : meta.getTopReplies(), activity.editText);

                    //find superstar
                    //try to get superstar info from the application. if not exist create new SuperStarBean
                    final View commentLayout = commentHolder.commentLayout;
                    final ImageView avatarView = commentHolder.iconImageView;

                    final FanFeedUser user = comment.getUser();
                    final long userId = user.getMemberAppProfileId();
                    final String userName = user.getDisplayName();

                    // Looks up cached superstar data for this post and author; when none exists, a
                    // fresh bean is built from the comment's user and used only by this row's
                    // listeners.
                    SuperStarBean tmpSuperStarBean = SysApplication.getInstance().getSuperStar(comment.getPostId(), userId);

                    //so we need to create new SuperStarBean to update info
                    if (tmpSuperStarBean == null) {
                        tmpSuperStarBean = new SuperStarBean();
                        tmpSuperStarBean.notzzId = comment.getPostId();
                        tmpSuperStarBean.userId = userId;
                        tmpSuperStarBean.userName = userName;

                        tmpSuperStarBean.starCount = user.getSuperstarCount();
                    }
                    final SuperStarBean superStarBean = tmpSuperStarBean;

                    final View optionLayout = commentHolder.superStarOptionLayout;

                    if (position == selectedPosition) {
                        showOptions(optionLayout, commentLayout, superStarBean);
                    } else {
                        FanFeedBoostManager.getInstance().resetFanViews(optionLayout, commentLayout);
                    }

                    avatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //toggle the options of the clicked item
                            if (optionLayout.getVisibility() == View.VISIBLE) {
                                selectedPosition = -1;
                                FanFeedBoostManager.getInstance().resetFanViews(optionLayout, commentLayout);
                            } else if (user.getIsArtist() == false) {
                                if (user.getSuperstarCount() > 0) {
                                    selectedPosition = position;
                                    showOptions(optionLayout, commentLayout, superStarBean);
                                } else if (userId == SysApplication.userId) {
                                    //boost the current user as first free superstar
                                    if (debugMode) {
                                        Toast.makeText(activity, "Call API boost first free superstar", Toast.LENGTH_SHORT).show();
                                    }

                                    // `boosting` blocks repeated taps from starting another
                                    // request while one is pending; each callback clears it again.
                                    if (!boosting) {
                                        boosting = true;
                                        FanFeedBoostManager.getInstance().addSuperStar2(superStarBean, 1, new ClickActionListener() {
                                            @Override
                                            public void onPlayClick() {
                                                // On success the activity's star total is updated
                                                // first, then this row is selected and its panel
                                                // opened with the new count.
                                                activity.updateStarCount(superStarBean.starCount);
                                                selectedPosition = position;
                                                showOptions(optionLayout, commentLayout, superStarBean);
                                                boosting = false;
                                            }

                                            @Override
                                            public void onPauseClick() {
                                                if (debugMode) {
                                                    Toast.makeText(activity, "Call API fall", Toast.LENGTH_SHORT).show();
                                                }
                                                boosting = false;
                                            }

                                            @Override
                                            public void onStopClick() {
                                                boosting = false;
                                            }

                                            @Override
                                            public void onClick(View view) {

                                            }
                                        });
                                    }
                                }
                            }
                        }
                    });

                    commentHolder.bindReplies(comment);
                    commentHolder.bindCommentActions(this, comment);
                }
            }
        }
    }

    /**
     * Closes the open panel by clearing the selection and rebinding the row that held it.
     */
    public final void clearSelection() {
        int currentPosition = selectedPosition;
        selectedPosition = -1;

        notifyItemChanged(currentPosition);
    }

    /**
     * True between starting a free-star boost and receiving one of its callbacks.
     */
    boolean boosting;

    /**
     * The option and comment views of the panel shown last, used to collapse it when another row's
     * panel opens.
     */
    private View lastOptionLayout;
    private View lastCommentLayout;

    final void showOptions(final View optionLayout, final View commentLayout, final SuperStarBean myStarBean) {
        // Opening a different row first resets the previous pair, so only one panel is open;
        // calling again with the same views, as the success callbacks do, only refreshes the
        // numbers.
        if (lastOptionLayout != optionLayout || lastCommentLayout != commentLayout) {
            FanFeedBoostManager.getInstance().resetFanViews(lastOptionLayout, lastCommentLayout);
            lastOptionLayout = optionLayout;
            lastCommentLayout = commentLayout;
        }

        final SuperStarBean firstStarMem = FeedUtil.firstSuperstar(feedPost);
        final int myStars = myStarBean.starCount;
        // The number of stars needed to reach first place is computed from the current top
        // superstar, the signed-in user id and this bean's count; with zero or fewer stars or
        // hearts, the matching listener is passed as null.
        final int stars = FeedUtil.computeBoostTop1Stars(firstStarMem, SysApplication.userId, myStars);
        final int hearts = FeedUtil.getHeartsCount();
        FanFeedBoostManager.getInstance().bindBoostViews(activity, myStarBean, optionLayout, commentLayout,
                stars, (stars <= 0) ? null : new ClickActionListener() {
                    @Override
                    public void onPlayClick() {
                        // The old rank comes from the bean, the new one from its index in the feed
                        // list. For example, rank 5 and new index 1 give newRank 2, so
                        // `updateRanks(1, 5)` rewrites the ranks in between.
                        final int originalRank = myStarBean.rank;
                        final int newRank = feedPost.superStarList.indexOf(myStarBean) + 1;
                        new StringBuilder("originalRank: ").append(originalRank).append(", newRank: ").append(newRank);
                        // When the rank did not improve, the list order is unchanged and a plain
                        // rebind is enough to show new counts.
                        if (newRank < originalRank) {
                            updateRanks(Math.max(newRank - 1, 0), originalRank);
                        } else {
                            notifyDataSetChanged();
                        }

                        activity.showProgress(false);
                        ToastHelper.makeToastFromResource(activity, R.string.boost_completed, Toast.LENGTH_SHORT).show();

                        // Calling this again with the same views skips the reset and rebinds the
                        // panel with updated star and heart numbers.
                        showOptions(optionLayout, commentLayout, myStarBean);
                    }

                    @Override
                    public void onPauseClick() {
                        if (debugMode) {
                            Toast.makeText(activity, "Call API fall...", Toast.LENGTH_SHORT).show();
                        }
                        activity.showProgress(false);
                    }

                    @Override
                    public void onStopClick() {
                        activity.showProgress(false);
                    }

                    @Override
                    public void onClick(View v) {
                        activity.showProgress(true);
                    }
                }, hearts, (hearts <= 0) ? null : new ClickActionListener() {
                    @Override
                    public void onPlayClick() {
                        final int originalRank = myStarBean.rank;
                        final int newRank = feedPost.superStarList.indexOf(myStarBean) + 1;
                        new StringBuilder("originalRank: ").append(originalRank).append(", newRank: ").append(newRank);
                        if (newRank < originalRank) {
                            updateRanks(Math.max(newRank - 1, 0), originalRank);
                        } else {
                            notifyDataSetChanged();
                        }

                        activity.showProgress(false);
                        ToastHelper.makeToastFromResource(activity, R.string.boost_completed, Toast.LENGTH_SHORT).show();

                        showOptions(optionLayout, commentLayout, myStarBean);
                    }

                    @Override
                    public void onPauseClick() {
                        if (debugMode) {
                            Toast.makeText(activity, "Call API fall...", Toast.LENGTH_SHORT).show();
                        }
                        activity.showProgress(false);
                    }

                    @Override
                    public void onStopClick() {
                        activity.showProgress(false);
                    }

                    @Override
                    public void onClick(View v) {
                        activity.showProgress(true);
                    }
                }, new ClickActionListener() {
                    @Override
                    public void onPlayClick() {
                        // Same re-ranking as the star and heart callbacks; if the bean is no
                        // longer in the feed list, `indexOf` gives -1, so newRank is 0 and the
                        // origin is clamped to 0.
                        final int originalRank = myStarBean.rank;
                        final int newRank = feedPost.superStarList.indexOf(myStarBean) + 1;
                        new StringBuilder("originalRank: ").append(originalRank).append(", newRank: ").append(newRank);
                        if (newRank < originalRank) {
                            updateRanks(Math.max(newRank - 1, 0), originalRank);
                        } else {
                            notifyDataSetChanged();
                        }

                        activity.showProgress(false);
                        ToastHelper.makeToastFromResource(activity, R.string.boost_completed, Toast.LENGTH_SHORT).show();

                        showOptions(optionLayout, commentLayout, myStarBean);
                    }

                    @Override
                    public void onPauseClick() {
                        if (debugMode) {
                            Toast.makeText(activity, "Call API fall...", Toast.LENGTH_SHORT).show();
                        }
                        activity.showProgress(false);
                    }

                    @Override
                    public void onStopClick() {
                        activity.showProgress(false);
                    }

                    @Override
                    public void onClick(View v) {
                        activity.showProgress(true);
                    }
                });
    }
}
