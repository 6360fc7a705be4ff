/*
 * Feeds a RecyclerView for one post's comment screen. Position 0 is a header row with the post's
 * own message, followed by the plain comments, an optional see-more bar and then up to three top
 * fans, each shown through their latest comment. refresh() rebuilds both lists from the shared
 * NotzzBean, ranking the fans first so their comment ids are known and can be filtered out of the
 * plain list. Binding maps each position back to those lists and wires per-row listeners that log
 * taps, open reply pages, toggle boost options or delete/block layouts, and request a star. The
 * listeners edit the topic's counts and fan ranking in place, then notify this adapter and the
 * feed adapter held statically by NotzzFragment; rows share selectedPosition, the loading flag and
 * the holder whose action layout is open.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmetec.model.BoostType;
import com.talmetec.model.EventParams;

import quarador.android.a090manika.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.ScreenType;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.CommentBean;
import mobi.quarador.music.standard.domain.CommentReplyBean;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.viewHolder.CommentMoreViewHolder;
import mobi.quarador.music.standard.mainView.viewHolder.CommentViewHolder;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.AppUtils;
import mobi.quarador.music.standard.util.BoostListener;
import mobi.quarador.music.standard.util.BoostManager;
import mobi.quarador.music.standard.util.FeedUtil;
import mobi.quarador.music.standard.util.ServerClient;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.fan2fan.F2FUtil;
import mobi.quarador.music.api2.CommentDeleteListener;
import mobi.quarador.music.api2.CommentDeleteTask;
import mobi.quarador.music.api2.ServerApi;
import mobi.quarador.music.c.callback.ProgressCallback;

public final class CommentAdapter
  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  /**
   * Upper bound on the fans the see-more bar counts when choosing between its see-more and
   * see-less text.
   */
  private final int maxFans = 20;
  private final int typeComment;
  private final int typeCommentRank;
  private final int typeHeader;
  private final int typeReplyRank;
  private final int typeSuperBar;
  private final int typeSuperstar;
  public CommentActivity activity;
  public List<CommentBean> comments = new ArrayList();
  /**
   * True while a star request sent by SendStarListener is pending; AddStarCallback clears it on
   * success and on failure, and taps made while it is set are ignored.
   */
  boolean loading;
  /**
   * Adapter position whose fan option layout is open, or -1 for none; binding reopens the layout
   * only at this position and resets it on every other fan row.
   */
  public int selectedPosition = -1;
  /**
   * Whether the see-more bar row exists; buildSuperstars sets it when the topic has more than
   * three fans, and when true it shifts every fan row down by one.
   */
  private boolean showSeeMore;
  /**
   * Holder whose delete/block action layout was last opened, so that a long press on another row
   * can close it first.
   */
  NotzzCommentViewHolder viewHolder;
  
  {
    // View type codes: header 0, superstar 1, see-more bar 2, and 3 for the rest.
    // onCreateViewHolder switches on the literal values, so a changed code must be changed there
    // too; 1 and 3 build the same holder, and binding tells comments from fans by the bound
    // object's class.
    typeSuperstar = 1;
    typeSuperBar = 2;
    typeComment = 3;
    typeHeader = 0;
    typeCommentRank = 3;
    typeReplyRank = 3;
  }
  
  /**
   * Starts an async delete only for ids above zero, so comments with id 0 send nothing; the task
   * receives the id, the flag and the text as strings.
   */
  static void sendCommentRequest(CommentAdapter adapter, long id, boolean flag, String text) {
    if (id > 0L) {
      new CommentDeleteTask(new DeleteRequestListener(adapter)).execute(new String[] {String.valueOf(id), String.valueOf(flag), text});
    }
  }
  
  /**
   * Drops a comment locally, first from the topic's list and count, then from this adapter's list,
   * and notifies both adapters. A comment not found in the plain list, such as a fan's comment
   * shown in a superstar row, is left untouched. For example, the comment at list index 2 is
   * removed at adapter position 3.
   */
  static void removeComment(CommentAdapter adapter, CommentBean comment) {
    int index = adapter.comments.indexOf(comment);
    if (index >= 0) {
      adapter.topic.getCommentList().remove(comment);
      adapter.topic.setCommentCount(adapter.topic.commentCount - 1);
      NotzzFragment.notzzAdapter.notifyDataSetChanged();
      adapter.comments.remove(comment);
      // the header occupies position 0
      index++;
      adapter.notifyItemRemoved(index);
    }
  }
  
  /**
   * With a null topic no lists are built, and only the header row is counted.
   */
  public CommentAdapter(CommentActivity paramCommentActivity, NotzzBean paramNotzzBean)
  {
    activity = paramCommentActivity;
    if (paramNotzzBean != null)
    {
      topic = paramNotzzBean;
      refresh();
    }
  }
  
  /**
   * Returns the ranked top three fans for a topic. As side effects it sets showSeeMore and the
   * BoostManager's boost item, which is the first fan, or null when there are no fans. A null
   * topic returns an empty list and leaves both untouched.
   */
  private List<SuperStarBean> buildSuperstars(NotzzBean notzzBean) {
    ArrayList<SuperStarBean> superStarList = new ArrayList<SuperStarBean>();
    if (notzzBean != null) {
      List<SuperStarBean> rankings = notzzBean.superStarList;
      if ((rankings != null) && (rankings.size() > 0)) {
        SuperStarBean topFan = rankings.get(0);
        BoostManager.getInstance().setBoostItem(topFan);
        // For example, 5 fans give true and 3 fans give false.
        showSeeMore = (rankings.size() > 3);
        List<SuperStarBean> ranked = assignRanks(1, rankings);
        superStarList.addAll(ranked);
      } else {
        BoostManager.getInstance().setBoostItem((SuperStarBean) null);
        showSeeMore = false;
      }
    }

    return superStarList;
  }

  /**
   * Takes at most the first three fans, gives each the rank i + startRank and makes sure each has
   * a lastComment to display. It edits the fan and comment objects passed in, which are the
   * topic's own, and records their comment ids only when startRank is 1.
   */
  public final List<SuperStarBean> assignRanks(int startRank, List<SuperStarBean> superstars) {
    List<SuperStarBean> ranked = new ArrayList<SuperStarBean>();
    if (superstars != null) {
      int size = superstars.size();
      if (size > 3) {
        size = 3;
      }

      for (int i = 0; i < size; ++i) {
        SuperStarBean superStarBean = superstars.get(i);
        int rank = i + startRank;
        CommentBean comment = superStarBean.lastComment;
        // A fan with no comment, or whose latest comment is by the artist, gets a new comment
        // carrying the fan's id, icon and name; otherwise the fan takes its name and icon from the
        // comment.
        if ((comment == null) || (comment.isArtist())) {
          comment = new CommentBean();
          comment.userId = superStarBean.userId;
          comment.icon = superStarBean.userIcon;
          comment.nickName = superStarBean.userName;
          superStarBean.lastComment = comment;
        } else {
          // copy the commenter's name and icon to the superstar
          superStarBean.userName = comment.nickName;
          superStarBean.userIcon = comment.icon;
        }

        // Any comment whose id is 0 shows the formatted rank line as its message.
        if (comment.commentId == 0L) {
          comment.message = String.format(this.activity.getResources().getString(R.string.top_fan_rank), new Object[] {Integer.valueOf(rank)});
        }

        // On the comment, starCount holds the rank, which binding shows in the rank label, while
        // superStarCount holds the fan's own star total.
        comment.starCount = rank;
        comment.superStarCount = superStarBean.starCount;
        // These ids feed filterBlocked, so the fan's comment is not also shown in the plain list.
        if (startRank == 1) {
          superstarIds.add(comment.commentId);
        }

        // Prepending reverses the order: fans A, B and C with ranks 1 to 3 come back as C, B, A,
        // so rank 1 is the last row of the adapter.
        ranked.add(0, superStarBean);
      }
    }

    return ranked;
  }
  
  /**
   * Returns a new list without the comments whose ids assignRanks recorded; a null input yields an
   * empty list. The result only matches the fan rows once buildSuperstars has run for the same
   * topic.
   */
  public final List<CommentBean> filterBlocked(List<CommentBean> comments) {
    List<CommentBean> list = new ArrayList<CommentBean>();
    if (comments != null) {
      for (CommentBean comment : comments) {
        if (!superstarIds.contains(comment.commentId)) {
          list.add(comment);
        }
      }
    }
    
    return list;
  }
  
  /**
   * The order matters: the ids are cleared and then rebuilt by ranking the fans before the
   * comments are filtered against them.
   */
  public void refresh() {
    superstarIds.clear();
    superstars.clear();
    superstars.addAll(buildSuperstars(topic));
    comments.clear();
    comments.addAll(filterBlocked(topic != null ? topic.getCommentList() : null));
    notifyDataSetChanged();
  }
  
  /**
   * Rebuilds only the fan rows. superstarIds is not cleared and the plain comments are not
   * filtered again, so a comment filtered out earlier stays out of the plain list until refresh().
   */
  public void refreshSuperstars() {
    superstars.clear();
    superstars.addAll(buildSuperstars(topic));
    notifyDataSetChanged();
  }
  
  /**
   * Updates the reply summary of the first plain comment and the first fan comment with this id.
   * boostCount takes the reply count, and the reply list is cut to the single given reply, or
   * emptied when that reply is null. Ids of zero or below change nothing and trigger no redraw.
   */
  public void setReplies(long commentId, int repliesCount, CommentReplyBean oneReply) {
    if (commentId > 0L) {
      for (CommentBean comment : comments) {
        if (comment.commentId != commentId) {
          continue;
        }
        
          comment.boostCount = repliesCount;
          List<CommentReplyBean> replies = comment.getReplies();
          replies.clear();
          if (oneReply != null) {
            replies.add(oneReply);
            break;
          }
          
          break;
      }
      
      for (SuperStarBean superstar : superstars) {
        if ((superstar.lastComment != null) && (superstar.lastComment.commentId == commentId)) {
          superstar.lastComment.boostCount = repliesCount;
          List<CommentReplyBean> replies = superstar.lastComment.getReplies();
          replies.clear();
          if (oneReply != null) {
            replies.add(oneReply);
            break;
          }
          
          break;
        }
      }
      
      notifyDataSetChanged();
      return;
    }
  }
  
  /**
   * The header, both lists and the optional bar: for example, 4 comments, 3 fans and the bar give
   * 9 rows.
   */
  @Override
  public int getItemCount() {
    int commentsSize = comments == null ? 0 : comments.size();
    return 1 + commentsSize + (superstars == null ? 0 : superstars.size()) + (showSeeMore ? 1 : 0);
  }
  
  @Override
  public long getItemId(int paramInt) {
    return paramInt;
  }
  
  /**
   * Positions 1 up to the comment count get type 1, the next position is the bar when it is shown,
   * and later positions get type 3. With 2 comments, 3 fans and the bar: 0 is the header, 1-2 are
   * type 1, 3 is the bar and 4-6 are type 3.
   */
  @Override
  public int getItemViewType(int pos) {
    if (pos == 0) {
      return typeHeader;
    }

    int loadMoreOffset = 0;
    int commentsSize = comments == null ? 0 : comments.size();
    if (showSeeMore && pos == commentsSize + 1) {
      return typeSuperBar;
    }

    if (showSeeMore) loadMoreOffset = 1;

    if (pos > commentsSize + loadMoreOffset) {
      return typeCommentRank;
    }

    return typeSuperstar;
  }
  
  /**
   * Displayed fan rows, in the order assignRanks builds.
   */
  public List<SuperStarBean> superstars = new ArrayList<SuperStarBean>();
  /**
   * The post being commented on; it is shared with the feed and edited in place by the listeners.
   */
  public NotzzBean topic;
  /**
   * Comment ids of the ranked fans' latest comments, used to keep those comments out of the plain
   * list.
   */
  private Set<Long> superstarIds = new HashSet<Long>();
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
    // Types 1 and 3 inflate the same comment item; any code outside 0 to 3 throws.
    switch (type) {
      default:
        throw new RuntimeException("there is no type that matches the type " + type + " + make sure your using types correctly");
      case 0:
        return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_header_layout, parent, false));
      case 2:
        return new CommentMoreViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.notzz_comment_super_bar, parent, false));
      case 1:
      case 3:
        return new NotzzCommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notzz_comment_item, parent, false));
    }
  }
  
  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int paramInt) {
    if ((holder instanceof NotzzCommentViewHolder)) {
      // position 0 is the header, then the comments, the optional see-more bar and the superstars
      Object tag;
      if (paramInt >= 0) {
        if (paramInt == 0) {
          tag = topic;
        } else {
          int index = paramInt - 1;
          int commentsSize = comments.size();
          if (index < commentsSize) {
            tag = comments.get(index);
          } else {
            // Fan rows start after the comments and after the bar if it is shown. For example,
            // with 2 comments and the bar, position 4 gives index 3, then 3 - 2 - 1 = 0, which is
            // the first fan.
            int superStarIndex = index - commentsSize;
            if (showSeeMore) {
              superStarIndex -= 1;
            }
            if ((superStarIndex >= 0) && (superStarIndex < superstars.size())) {
              tag = superstars.get(superStarIndex);
            } else {
              tag = null;
            }
          }
        }
      } else {
        tag = null;
      }
      
      if (tag != null) {
        NotzzCommentViewHolder viewHolder = (NotzzCommentViewHolder) holder;
        SuperStarBean superstar;
        CommentBean comment;

        // Fan rows are drawn from the fan's latest comment, with the artist flag always false for
        // the avatar and the name.
        if ((tag instanceof SuperStarBean)) {
          superstar = (SuperStarBean)tag;
          comment = superstar.lastComment;
          long userId = comment.userId;
          ImageLoader.getInstance().displayImage(FeedUtil.resolveAvatarUrl(false, userId, comment.icon), viewHolder.iconImageView, viewHolder.imageOptions);
          viewHolder.setSubIconVisible(FeedUtil.isHidden(comment.icon, userId));
          // The rank comes from comment.starCount as set by assignRanks, while the count beside it
          // is the fan's star total.
          viewHolder.rankTextView.setText(String.format(viewHolder.context.getString(R.string.top_fan_rank), new Object[] {Integer.valueOf(comment.starCount)}));
          viewHolder.rankTextView.setVisibility(View.VISIBLE);
          viewHolder.superstarCount.setText(String.valueOf(superstar.starCount));
          viewHolder.superstarLayout.setVisibility(View.VISIBLE);
          viewHolder.bindComment(FeedUtil.resolveDisplayName(false, userId, comment.nickName), comment.image, comment.message, comment.msg, comment.getCreateTime(), comment.getReplies(), activity.editText);
        } else if ((tag instanceof CommentBean)) {
          comment = (CommentBean)tag;
          superstar = comment.superStarBean;
          // Holders are reused between fan rows and comment rows, so both fan layouts are hidden
          // explicitly here.
          viewHolder.rankTextView.setVisibility(View.GONE);
          viewHolder.superstarLayout.setVisibility(View.GONE);
          long userId = comment.userId;
          ImageLoader.getInstance().displayImage(FeedUtil.resolveAvatarUrl(comment.isArtist(), userId, comment.icon), viewHolder.iconImageView, viewHolder.imageOptions);
          viewHolder.setSubIconVisible(FeedUtil.isHidden(comment.icon, userId));
          viewHolder.bindComment(FeedUtil.resolveDisplayName(comment.isArtist(), userId, comment.nickName), comment.image, comment.message, comment.msg, comment.getCreateTime(), comment.getReplies(), activity.editText);
        } else {
          return;
        }

        new StringBuilder("onBindItemHolder(").append(paramInt).append(")");
        
        final View commentView = viewHolder.commentLayout;
        ImageView avatarView = viewHolder.iconImageView;
        // superStarId is non-zero only when a fan record exists and the comment has a nickname; a
        // plain comment without a fan record falls through to the unboosted case.
        long superStarId = superstar != null && !TextUtils.isEmpty(comment.nickName) ? superstar.userId : 0L;
        boolean isSuperstar = superStarId > 0L && superstar.starCount > 0;
        boolean fromMe = superStarId > 0L && superStarId == SysApplication.userId;
        View.OnClickListener avatarClick;
        // The avatar tap is chosen in this order: artist comments only log the tap; fans with
        // stars toggle the boost options; the current user's own fan entry without stars requests
        // a star; anything else only logs the tap.
        if (comment.isArtist()) {
          avatarClick = new AdminPortraitTapListener(this, comment);
        } else {
          if (isSuperstar) {
            superstar.userName = comment.nickName;

            // and change display for the option layout for this superstar
            LinearLayout optLayout = viewHolder.superStarOptionLayout;
            // Rebinding keeps the option layout open on the selected row and closes it on any
            // other row that reuses this holder.
            if (paramInt == selectedPosition) {
              showOptions(optLayout, commentView, superstar, paramInt);
            } else {
              BoostManager.getInstance();
              BoostManager.resetLayout(optLayout, commentView);
            }
            avatarClick = new OptionsToggleListener(this, comment, optLayout, commentView, paramInt, superstar);
          } else if (fromMe) {
            avatarClick = new SendStarListener(this, comment, superstar);
          } else {
            avatarClick = new UnboostedPortraitTapListener(this, comment);
          }
        }
        
        avatarView.setOnClickListener(avatarClick);
        TextView replyButton = viewHolder.replyButton;
        // Rows whose comment has id 0 get no reply button.
        if (comment.commentId == 0L) {
          replyButton.setVisibility(View.GONE);
        } else {
          replyButton.setVisibility(View.VISIBLE);
          AppUtils.expandTouchArea(replyButton, 10, 100, 100, 0);
          // Replies to artist comments carry no user id or name to mention.
          long toUserId = comment.isArtist() ? 0L : comment.userId;
          String replyTo = comment.isArtist() ? null : comment.nickName;
          replyButton.setOnClickListener(new ReplyMentionListener(this, comment, toUserId, replyTo));
          
          // boostCount holds the reply count here, as set by setReplies; for example, 3 shows the
          // formatted more-replies text with 3.
          final int replyCount = comment.boostCount;
          final ReplyMoreListener replyMoreClick = new ReplyMoreListener(this, comment, toUserId, replyTo);
          if (replyCount > 0) {
            viewHolder.replyMoreTextView.setText(String.format(viewHolder.itemView.getResources().getString(R.string.comment_reply_more), new Object[] {Integer.valueOf(replyCount)}));
            viewHolder.replyMoreTextView.setVisibility(View.VISIBLE);
            AppUtils.expandTouchArea(viewHolder.replyMoreTextView, 10, 0, 100, 100);
            viewHolder.replyMoreTextView.setOnClickListener(replyMoreClick);
          } else {
            viewHolder.replyMoreTextView.setVisibility(View.GONE);
            // The listener is cleared too, so a reused holder keeps no handler from an earlier
            // row.
            viewHolder.replyMoreTextView.setOnClickListener((View.OnClickListener)null);
          }
        }
        
        boolean isArtist = SysApplication.getInstance().isArtist();
        boolean fromMe2 = SysApplication.userId == comment.userId;
        // Only the comment's author or an artist user gets the long-press actions, and only on
        // comments with an id; on other rows the listeners are cleared because holders are reused.
        boolean handleClick = (fromMe2 || isArtist) && (comment.commentId > 0L);
        final LinearLayout deleteLayout = viewHolder.deleteLayout;
        final LinearLayout blockLayout = viewHolder.blockLayout;
        if (handleClick) {
          commentView.setOnLongClickListener(new ActionLayoutToggleListener(this, deleteLayout, viewHolder, isArtist, fromMe2));
          deleteLayout.setOnClickListener(new DeleteCommentListener(this, viewHolder, comment));
          blockLayout.setOnClickListener(new CommentAdapter$13(this, viewHolder, comment));
        } else {
          commentView.setOnLongClickListener(null);
          deleteLayout.setOnClickListener(null);
          blockLayout.setOnClickListener(null);
        }

        // Tapping the comment body always opens its thread.
        commentView.setOnClickListener(new OpenThreadListener(this, comment, viewHolder));

      }

    } else if ((holder instanceof CommentMoreViewHolder)) {
      // The bar's text depends on whether more fans exist, up to maxFans, than are shown. For
      // example, 12 fans with 3 shown set expanded to true and show the see-more text; with all 12
      // shown, it shows see-less.
      int topStarsSize = topic.superStarList.size();
      int superStarToShow = topStarsSize > maxFans ? maxFans : topStarsSize;
      CommentMoreViewHolder viewHolder = (CommentMoreViewHolder)holder;
      boolean bool = superStarToShow > superstars.size();
      viewHolder.expanded = bool;
      
      viewHolder.superBarMessageView.setText(bool ? R.string.comment_see_more_fans : R.string.comment_see_less_fans);
    } else if ((holder instanceof CommentViewHolder)) {
      ((CommentViewHolder)holder).setSeeMoreVisible(!CommentActivity.commentsLoaded && topic.commentCount > topic.getCommentList().size());
      ImageLoader.getInstance().displayImage("drawable://2130837815", ((CommentViewHolder)holder).iconImageView, ((CommentViewHolder)holder).imageOptions);
      ((CommentViewHolder)holder).setSubIconVisible(false);
      ((CommentViewHolder)holder).setTime(topic.createTime);
      TextView messageText = ((CommentViewHolder)holder).messageTextView;
      String message = topic.msg;

      // An empty message or the literal "[]" falls back to the plain artist comment, rendered as
      // one text segment. Only rendered comments get link handling.
      if ((TextUtils.isEmpty(message)) || (message.equals("[]"))) {
        messageText.setText(F2FUtil.getInstance().renderComment(activity.getString(R.string.notzz_name), "[" + F2FUtil.textJson(topic.artistComment) + "]", null));
      } else {
        messageText.setText(F2FUtil.getInstance().renderComment(activity.getString(R.string.notzz_name), message, activity.editText));
        messageText.setMovementMethod(LinkMovementMethod.getInstance());
      }

    }
  }
  
  /**
   * Sets the selection to -1 and rebinds the old row, whose bind then resets its option layout
   * because its position no longer matches.
   */
  public void clearSelection() {
    int currentSelected = selectedPosition;
    selectedPosition = -1;
    notifyItemChanged(currentSelected);
  }
  
  /**
   * Builds a FanHeartsListener for this row, lets BoostManager fill the option layout for the
   * comment screen, then scrolls the activity to the row.
   */
  final void showOptions(LinearLayout paramOptions, View paramChild, SuperStarBean paramSuperStarBean, int paramInt)
  {
    FanHeartsListener listener = new FanHeartsListener(this, paramSuperStarBean, paramInt);
    BoostManager.getInstanceFor(ScreenType.COMMENT).initOptionFromItem(paramOptions, paramChild, paramSuperStarBean, listener);
    activity.scrollToComment(paramInt);
  }

  /**
   * Avatar tap on an artist comment: it only records the tap, with the admin boost type.
   */
  static final class AdminPortraitTapListener implements View.OnClickListener
  {
    final CommentAdapter adapter;
    final CommentBean comment;

    AdminPortraitTapListener(CommentAdapter paramCommentAdapter, CommentBean paramCommentBean)
    {
      adapter = paramCommentAdapter;
      comment = paramCommentBean;
    }

    @Override
    public final void onClick(View paramView)
    {
      SysApplication.getInstance().trackingCenter.trackEventWithProps("CommentPortraitTap", new EventParams().setPostCommentType(this.adapter.topic.notzzId, this.comment.commentId, BoostType.admin));
    }
  }

  /**
   * Body tap: records the tap, closes this row's action layouts, then opens the reply page for the
   * comment with the mention flag false.
   */
  static final class OpenThreadListener implements View.OnClickListener
  {
    final CommentAdapter adapter;
    final CommentBean comment;
    final NotzzCommentViewHolder holder;

    OpenThreadListener(CommentAdapter paramCommentAdapter, CommentBean paramCommentBean, NotzzCommentViewHolder paramNotzzCommentViewHolder)
    {
      adapter = paramCommentAdapter;
      comment = paramCommentBean;
      holder = paramNotzzCommentViewHolder;
    }

    @Override
    public final void onClick(View paramView)
    {
      SysApplication.getInstance().trackingCenter.trackEventWithProps("CommentThreadTap", new EventParams().setPostId(this.adapter.topic.notzzId).setCommentId(this.comment.commentId));
      this.holder.resetActionLayouts();
      NotzzFragment.openReplyPage(this.adapter.activity, this.comment, false, ScreenType.COMMENT, 0L, null);
    }
  }

  /**
   * Receives the result of the star request that SendStarListener sends.
   */
  static final class AddStarCallback implements ProgressCallback
  {
    final CommentAdapter adapter;
    final SuperStarBean superStar;

    AddStarCallback(CommentAdapter paramCommentAdapter, SuperStarBean paramSuperStarBean)
    {
      adapter = paramCommentAdapter;
      superStar = paramSuperStarBean;
    }

    @Override
    public final void onProgress(int paramInt1, int paramInt2)
    {
      // paramInt1 is added to both the user's total and the post's total; the fan's count becomes
      // the user's new total, and the activity shows it.
      int myStars = this.adapter.topic.myStarCount + paramInt1;
      int totalStars = this.adapter.topic.likeCount + paramInt1;
      this.adapter.topic.myStarCount = myStars;
      this.adapter.topic.setLikeCount(totalStars);
      this.superStar.starCount = myStars;
      this.adapter.activity.setStarCount(myStars);
      this.adapter.notifyDataSetChanged();
      // The user's entry in the topic's fan list is then updated or added and the list is sorted
      // again; this adapter's fan rows are not rebuilt here, so the new order shows after
      // refresh() or refreshSuperstars().
      List<SuperStarBean> superStarList = this.adapter.topic.superStarList;
      new StringBuilder("superStarList:").append(superStarList);
      // Only the first three entries are searched for the current user.
      int count = superStarList.size();
      if (count > 3)
        count = 3;
      boolean found = false;
      for (int index = 0; index < count; index++)
      {
        SuperStarBean localSuperStarBean = superStarList.get(index);
        if (localSuperStarBean.userId == SysApplication.userId)
        {
          localSuperStarBean.starCount = myStars;
          this.adapter.topic.sortSuperStarList();
          found = true;
          break;
        }
      }
      // the current user joins the top three when not already listed there
      if (!found && (count < 3 || myStars > superStarList.get(2).starCount))
      {
        // The third entry is read only when there are three or more, and with fewer the user is
        // always added. For example, with top counts 50, 40 and 30, a user reaching 31 is added
        // and the list sorted, while 30 is not enough.
        superStarList.add(this.superStar);
        this.adapter.topic.sortSuperStarList();
      }
      if (NotzzFragment.notzzAdapter != null)
        NotzzFragment.notzzAdapter.notifyDataSetChanged();
      AmplitudeUtils.writeData("sso_Status", "Success");
      AmplitudeUtils.writeData("sso_Total_of_heart", "0");
      AmplitudeUtils.resetSuperStarEvents();
      // Clearing the flag lets SendStarListener send the next request.
      this.adapter.loading = false;
    }

    @Override
    public final void onFailure()
    {
      // The flag is also cleared on a failure, so the next tap can send a request again.
      this.adapter.loading = false;
    }
  }

  /**
   * Reacts to hearts sent from a fan's option layout: it updates the counts, ranks the fans again
   * and moves the selection along with the fan's row.
   */
  static final class FanHeartsListener implements BoostListener
  {
    final CommentAdapter adapter;
    final SuperStarBean superStar;
    final int position;

    FanHeartsListener(CommentAdapter paramCommentAdapter, SuperStarBean paramSuperStarBean, int paramInt)
    {
      adapter = paramCommentAdapter;
      superStar = paramSuperStarBean;
      position = paramInt;
    }

    @Override
    public final void onHeartsChanged(int paramInt)
    {
      // paramInt is added to the fan's total and to the post's like count; the user's own totals
      // change only when the fan is the current user.
      int stars = this.superStar.starCount + paramInt;
      int totalStars = this.adapter.topic.likeCount + paramInt;
      this.adapter.topic.setLikeCount(totalStars);
      if (this.superStar.userId == SysApplication.userId)
      {
        this.adapter.topic.myStarCount = stars;
        this.adapter.activity.setStarCount(stars);
      }
      this.superStar.starCount = stars;
      // Ranking runs again only when the fan is in the topic list and not already first; an index
      // of 0 or -1 skips it.
      int oldIndex = this.adapter.topic.superStarList.indexOf(this.superStar);
      if (oldIndex > 0)
      {
        this.adapter.topic.sortSuperStarList();
        int newIndex = this.adapter.topic.superStarList.indexOf(this.superStar);
        if (newIndex < oldIndex)
        {
          // With rows in the reversed rank order that assignRanks builds, a fan moving up k ranks
          // moves down k rows, so going from index 2 to 0 shifts the selection two positions down.
          // The shift applies only when this row lies past the plain comments.
          if (this.position > this.adapter.comments.size())
            this.adapter.selectedPosition = oldIndex - newIndex + this.adapter.selectedPosition;
          FeedUtil.sortSuperstars(this.adapter.superstars, true);
          // update the rank of every fan that moved
          for (int n = newIndex; n <= oldIndex; n++)
          {
            // Each fan from the new index to the old index gets rank n + 1; the fan at index 0
            // becomes the boost item, and comments with id 0 get their rank line rewritten.
            SuperStarBean localSuperStarBean = this.adapter.topic.superStarList.get(n);
            if (n == 0)
              BoostManager.getInstance().setBoostItem(localSuperStarBean);
            CommentBean localCommentBean = localSuperStarBean.lastComment;
            if (localCommentBean != null)
            {
              int rank = localCommentBean.starCount = n + 1;
              if (localCommentBean.commentId == 0L)
                localCommentBean.message = String.format(this.adapter.activity.getResources().getString(R.string.top_fan_rank), Integer.valueOf(rank));
            }
          }
          this.adapter.activity.scrollToComment(this.adapter.selectedPosition);
        }
      }
      this.adapter.notifyDataSetChanged();
      if (NotzzFragment.notzzAdapter != null)
        NotzzFragment.notzzAdapter.notifyDataSetChanged();
      TextView heartsCounter = (TextView)this.adapter.activity.findViewById(R.id.hearts_counter);
      AppConfig appConfig = SysApplication.getInstance().appConfig;
      // The activity's hearts counter is refreshed from ServerClient.loadHearts().
      heartsCounter.setText(ServerClient.loadHearts());
    }
  }

  /**
   * Listener passed to CommentDeleteTask; it holds only the adapter.
   */
  static final class DeleteRequestListener implements CommentDeleteListener
  {
    final CommentAdapter adapter;

    DeleteRequestListener(CommentAdapter paramCommentAdapter)
    {
      adapter = paramCommentAdapter;
    }
  }

  /**
   * Avatar tap on a fan with stars: records the tap and toggles that fan's option layout.
   */
  static final class OptionsToggleListener implements View.OnClickListener
  {
    final CommentAdapter adapter;
    final CommentBean comment;
    final LinearLayout layout;
    final View optionView;
    final int position;
    final SuperStarBean superStar;

    OptionsToggleListener(CommentAdapter paramCommentAdapter, CommentBean paramCommentBean, LinearLayout paramLinearLayout, View paramView, int paramInt, SuperStarBean paramSuperStarBean)
    {
      adapter = paramCommentAdapter;
      comment = paramCommentBean;
      layout = paramLinearLayout;
      optionView = paramView;
      position = paramInt;
      superStar = paramSuperStarBean;
    }

    @Override
    public final void onClick(View paramView)
    {
      SysApplication.getInstance().trackingCenter.trackEventWithProps("CommentPortraitTap", new EventParams().setPostCommentType(this.adapter.topic.notzzId, this.comment.commentId, BoostType.boosted));
      // Visibility 0 is View.VISIBLE, so an open layout is closed and the selection cleared;
      // otherwise this row becomes the selection. A row opened earlier keeps its layout open until
      // it is rebound.
      if (this.layout.getVisibility() == 0)
      {
        this.adapter.selectedPosition = -1;
        BoostManager.getInstance();
        BoostManager.resetLayout(this.layout, this.optionView);
      }
      else
      {
        this.adapter.selectedPosition = this.position;
        this.adapter.showOptions(this.layout, this.optionView, this.superStar, this.position);
      }
    }
  }

  /**
   * Avatar tap on the current user's own fan entry while it has no stars: records the tap and
   * requests a star.
   */
  static final class SendStarListener implements View.OnClickListener
  {
    final CommentAdapter adapter;
    final CommentBean comment;
    final SuperStarBean superStar;

    SendStarListener(CommentAdapter paramCommentAdapter, CommentBean paramCommentBean, SuperStarBean paramSuperStarBean)
    {
      adapter = paramCommentAdapter;
      comment = paramCommentBean;
      superStar = paramSuperStarBean;
    }

    @Override
    public final void onClick(View paramView)
    {
      SysApplication.getInstance().trackingCenter.trackEventWithProps("CommentPortraitTap", new EventParams().setPostCommentType(this.adapter.topic.notzzId, this.comment.commentId, BoostType.boosted));
      CommentAdapter localCommentAdapter = this.adapter;
      SuperStarBean localSuperStarBean = this.superStar;
      new StringBuilder("addLike() ==> addLiking: ").append(localCommentAdapter.loading);
      // Taps made while a request is pending are dropped; AddStarCallback resets the flag.
      if (!localCommentAdapter.loading)
      {
        localCommentAdapter.loading = true;
        ServerApi.addSuperStar(true, localCommentAdapter.topic.notzzId, 1, 0L, new AddStarCallback(localCommentAdapter, localSuperStarBean));
      }
    }
  }

  /**
   * Avatar tap on an ordinary comment: it only records the tap, with the unboosted type.
   */
  static final class UnboostedPortraitTapListener implements View.OnClickListener
  {
    final CommentAdapter adapter;
    final CommentBean comment;

    UnboostedPortraitTapListener(CommentAdapter paramCommentAdapter, CommentBean paramCommentBean)
    {
      adapter = paramCommentAdapter;
      comment = paramCommentBean;
    }

    @Override
    public final void onClick(View paramView)
    {
      SysApplication.getInstance().trackingCenter.trackEventWithProps("CommentPortraitTap", new EventParams().setPostCommentType(this.adapter.topic.notzzId, this.comment.commentId, BoostType.unboosted));
    }
  }

  /**
   * Reply button: logs an auto-mention and opens the reply page with the mention flag, the target
   * user id and the name, which are 0 and null for artist comments.
   */
  static final class ReplyMentionListener implements View.OnClickListener
  {
    final CommentAdapter adapter;
    final CommentBean comment;
    final long itemId;
    final String text;

    ReplyMentionListener(CommentAdapter paramCommentAdapter, CommentBean paramCommentBean, long paramLong, String paramString)
    {
      adapter = paramCommentAdapter;
      comment = paramCommentBean;
      itemId = paramLong;
      text = paramString;
    }

    @Override
    public final void onClick(View paramView)
    {
      AmplitudeUtils.writeData("Mentioned_In_Feed_Page_Comment", "Auto_Mentioned");
      AmplitudeUtils.resetMentionEvents();
      NotzzFragment.openReplyPage(this.adapter.activity, this.comment, true, ScreenType.COMMENT, this.itemId, this.text);
    }
  }

  /**
   * Same behaviour as ReplyMentionListener, attached to the more-replies text instead of the reply
   * button.
   */
  static final class ReplyMoreListener implements View.OnClickListener
  {
    final CommentAdapter adapter;
    final CommentBean comment;
    final long itemId;
    final String text;

    ReplyMoreListener(CommentAdapter paramCommentAdapter, CommentBean paramCommentBean, long paramLong, String paramString)
    {
      adapter = paramCommentAdapter;
      comment = paramCommentBean;
      itemId = paramLong;
      text = paramString;
    }

    @Override
    public final void onClick(View paramView)
    {
      AmplitudeUtils.writeData("Mentioned_In_Feed_Page_Comment", "Auto_Mentioned");
      AmplitudeUtils.resetMentionEvents();
      NotzzFragment.openReplyPage(this.adapter.activity, this.comment, true, ScreenType.COMMENT, this.itemId, this.text);
    }
  }

  /**
   * Long press on a comment: shows or hides this row's action layouts, first closing the row
   * remembered in adapter.viewHolder.
   */
  static final class ActionLayoutToggleListener implements View.OnLongClickListener
  {
    final CommentAdapter adapter;
    final LinearLayout layout;
    final NotzzCommentViewHolder holder;
    final boolean own;
    final boolean admin;

    ActionLayoutToggleListener(CommentAdapter paramCommentAdapter, LinearLayout paramLinearLayout, NotzzCommentViewHolder paramNotzzCommentViewHolder, boolean paramBoolean1, boolean paramBoolean2)
    {
      adapter = paramCommentAdapter;
      layout = paramLinearLayout;
      holder = paramNotzzCommentViewHolder;
      own = paramBoolean1;
      admin = paramBoolean2;
    }

    @Override
    public final boolean onLongClick(View paramView)
    {
      if (this.layout.getVisibility() != 0)
      {
        if (this.adapter.viewHolder != null)
          this.adapter.viewHolder.resetActionLayouts();
        // Given the flags onBindViewHolder passes, the argument is true only when the user is an
        // artist viewing a comment they did not write.
        this.holder.showDeleteLayout(this.own && !this.admin);
        this.adapter.viewHolder = this.holder;
      }
      else
      {
        this.holder.resetActionLayouts();
      }
      // Returning true consumes the long press, so the row's click listener does not also fire.
      return true;
    }
  }

  /**
   * Delete action: closes the layouts, sends the delete request and removes the comment from the
   * list at once, without waiting for the request's result.
   */
  static final class DeleteCommentListener implements View.OnClickListener
  {
    final CommentAdapter adapter;
    final NotzzCommentViewHolder holder;
    final CommentBean comment;

    DeleteCommentListener(CommentAdapter paramCommentAdapter, NotzzCommentViewHolder paramNotzzCommentViewHolder, CommentBean paramCommentBean)
    {
      adapter = paramCommentAdapter;
      holder = paramNotzzCommentViewHolder;
      comment = paramCommentBean;
    }

    @Override
    public final void onClick(View paramView)
    {
      this.holder.resetActionLayouts();
      CommentAdapter.sendCommentRequest(this.adapter, this.comment.commentId, false, null);
      CommentAdapter.removeComment(this.adapter, this.comment);
    }
  }
}
