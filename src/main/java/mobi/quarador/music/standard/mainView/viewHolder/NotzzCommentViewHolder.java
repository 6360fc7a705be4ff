/*
 * A RecyclerView row holder for one comment, with optional sticker and artist reply. The
 * constructor binds the annotated view fields, builds two image-loading option sets, sets fixed
 * text, and makes a tap on the comment hide the delete layout. bindComment resets the per-row
 * action layouts, renders the message one of three ways, shows a relative time, and shows at most
 * one artist reply. resetActionLayouts, showDeleteLayout and the comment tap listener all change
 * the same two layouts, deleteLayout and blockLayout.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import quarador.android.a090manika.R;

import java.util.List;

import mobi.quarador.music.standard.domain.CommentReplyBean;
import mobi.quarador.music.standard.util.FeedUtil;
import mobi.quarador.music.standard.util.StickerUnpacker;
import mobi.quarador.music.standard.util.TextFormatter;
import mobi.quarador.music.standard.util.fan2fan.F2FUtil;

public class NotzzCommentViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.comment_articon)
  ImageView articonImageView;
  @BindView(R.id.comment_block_layout)
  public LinearLayout blockLayout;
  @BindView(R.id.comment_layout)
  public View commentLayout;
  public Context context;
  @BindView(R.id.comment_delete_layout)
  public LinearLayout deleteLayout;
  public DisplayImageOptions imageOptions;
  public View itemView;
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
  @BindView(R.id.popup_window_layout)
  public LinearLayout superStarOptionLayout;
  @BindView(R.id.superstar_count)
  public TextView superstarCount;
  @BindView(R.id.superstar_layout)
  public View superstarLayout;
  @BindView(R.id.sub_icon)
  View subIconView;
  @BindView(R.id.comment_time)
  TextView timeTextView;
  public DisplayImageOptions avatarOptions;

  /**
   * ButterKnife.bind must run first, because the steps below use bound fields such as
   * commentLayout and replyButton.
   */
  public NotzzCommentViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    // Sticker images are cached on disk but not in memory. The view is cleared before loading so a
    // recycled row does not show the previous image. Images are downsampled by an integer factor
    // and decoded as RGB_565 at two bytes per pixel, so a 1000x1000 image takes about 2 MB instead
    // of 4 MB with ARGB_8888.
    if (this.imageOptions == null) {
      DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
      builder.cacheInMemory(false);
      builder.cacheOnDisk(true);
      builder.resetViewBeforeLoading(true);
      builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
      builder.considerExifParams(true);
      this.imageOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
    }
    String str;
    // The avatar options match the sticker options, but show default_avatar when a load fails and
    // use SimpleBitmapDisplayer.
    if (this.avatarOptions == null) {
      DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
      builder.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
      builder.showImageOnFail(R.drawable.default_avatar);
      builder.cacheInMemory(false);
      builder.cacheOnDisk(true);
      builder.resetViewBeforeLoading(true);
      builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
      builder.considerExifParams(true);
      this.avatarOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
    }
    this.context = itemView.getContext();
    this.itemView = itemView;
    // Tapping the comment hides deleteLayout and makes blockLayout INVISIBLE, which keeps its
    // space in the layout. This leaves the same state as resetActionLayouts.
    this.commentLayout.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View v) {
        NotzzCommentViewHolder.this.deleteLayout.setVisibility(View.GONE);
        NotzzCommentViewHolder.this.blockLayout.setVisibility(View.INVISIBLE);
      }
    });
    // The reply label is the reply string with a full-width dot in front.
    String replyText = new StringBuilder().append("．").append(this.context.getString(R.string.reply)).toString();
    this.replyButton.setText(replyText);
    this.superStarOptionLayout.setVisibility(View.GONE);
    String artistName = this.context.getString(R.string.artistName);
    // If the artistName resource equals "Example Artist", the general boost_message_everyone text
    // is used. Otherwise boost_message is formatted with the artist name as its only argument.
    str = "Example Artist".equals(artistName) ? this.context.getString(R.string.boost_message_everyone) : String.format(this.context.getString(R.string.boost_message), new Object[]{artistName});

    ((TextView) itemView.findViewById(R.id.message_text_view)).setText(str);
    // the reply icon is loaded from a drawable resource id
    ImageLoader.getInstance().displayImage("drawable://2130837815", (ImageView)  itemView.findViewById(R.id.comment_reply_icon), this.avatarOptions);
  }

  /**
   * Returns the action layouts to their idle state: delete GONE, block INVISIBLE.
   */
  public final void resetActionLayouts() {
    this.deleteLayout.setVisibility(View.GONE);
    this.blockLayout.setVisibility(View.INVISIBLE);
  }

  /**
   * The value 0 is View.VISIBLE and 4 is View.INVISIBLE. deleteLayout becomes visible, and
   * blockLayout is shown only when fadeIn is true; it is never GONE here.
   */
  public final void showDeleteLayout(boolean fadeIn) {
    this.deleteLayout.setVisibility(View.VISIBLE);
    this.blockLayout.setVisibility(fadeIn ? 0 : 4);
  }

  /**
   * The value 0 is View.VISIBLE and 8 is View.GONE.
   */
  public final void setSubIconVisible(boolean returnToIdle) {
    this.subIconView.setVisibility(returnToIdle ? 0 : 8);
  }

  /**
   * Holders are recycled, so the first steps reset layouts that a previous row may have changed
   * before the new comment is rendered.
   */
  public final void bindComment(String message, String articonUrl, String styledTextJsonStr, String tagJsonStr, long createdOn, List<CommentReplyBean> replies, EditText editText) {
    CommentReplyBean comment;
    // This flag becomes true only when an artist reply is found and rendered. It decides whether
    // replyLayout is shown at the end.
    boolean viewGroupingInfoHasBeenCollected = false;
    this.deleteLayout.setVisibility(View.GONE);
    this.blockLayout.setVisibility(View.INVISIBLE);
    this.superStarOptionLayout.setVisibility(View.GONE);
    // A sticker comment takes priority. The message is formatted with an empty style argument, and
    // the sticker image is loaded.
    if (StickerUnpacker.isRemoteOrDrawable(articonUrl)) {
      this.messageTextView.setText(FeedUtil.formatStyledText(message, ""));
      this.articonImageView.setVisibility(View.VISIBLE);
      ImageLoader.getInstance().displayImage(StickerUnpacker.toImageUri(articonUrl), this.articonImageView, this.imageOptions);
    } else if (TextUtils.isEmpty(tagJsonStr) || tagJsonStr.equals("[]")) {
      this.messageTextView.setText(FeedUtil.formatStyledText(message, styledTextJsonStr));
      this.articonImageView.setVisibility(View.GONE);
    } else {
      this.messageTextView.setText(F2FUtil.getInstance().renderComment(message, tagJsonStr, editText));
      // LinkMovementMethod makes the clickable spans in the tag-rendered text respond to taps.
      this.messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
      this.articonImageView.setVisibility(View.GONE);
    }
    // The time is computed relative to the current clock, so it is refreshed each time the row is
    // bound.
    this.timeTextView.setText(TextFormatter.formatTimeAgo(System.currentTimeMillis(), createdOn));
    if (replies != null) {
      // show the newest artist reply, searching from the end of the list
      for (int index = replies.size() - 1; index >= 0; index--) {
        // Scanning runs from the last element and stops at the first artist reply. For example,
        // with [artist A, fan, artist B], B at index 2 is shown and A is skipped.
        comment = replies.get(index);
        if (comment.isArtist()) {
          String replyArticonUrl = comment.image;
          // If the reply has a sticker, the reply text shows only the notzz_name string, and the
          // sticker is loaded next to it.
          if (StickerUnpacker.isRemoteOrDrawable(replyArticonUrl)) {
            this.replyMessageTextView.setText(FeedUtil.formatStyledText(this.context.getString(R.string.notzz_name), ""));
            this.replyArticonImageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(StickerUnpacker.toImageUri(replyArticonUrl), this.replyArticonImageView, this.imageOptions);
          } else {
            this.replyArticonImageView.setVisibility(View.GONE);
            String replyTagJson = comment.replyText;
            // The reply uses the same empty-or-"[]" test as the main message. With tags, F2FUtil
            // renders it with links. Without tags, formatStyledText receives the reply's message.
            if (!TextUtils.isEmpty(replyTagJson) && !replyTagJson.equals("[]")) {
              this.replyMessageTextView.setText(F2FUtil.getInstance().renderComment(this.context.getString(R.string.notzz_name), replyTagJson, editText));
              this.replyMessageTextView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
              this.replyMessageTextView.setText(FeedUtil.formatStyledText(this.context.getString(R.string.notzz_name), comment.message));
            }
          }
          viewGroupingInfoHasBeenCollected = true;
          break;
        }
      }
    }
    // The value 0 is View.VISIBLE and 8 is View.GONE. A null list, an empty list, or no artist
    // reply hides the reply area.
    this.replyLayout.setVisibility(viewGroupingInfoHasBeenCollected ? 0 : 8);
  }
}
