/*
 * Connects the single-post screen's views to the fields of a FanFeedSingleActivity. The
 * constructor finds each view by resource id under the given root and assigns it to the target.
 * The views cover a video area, an image area with a lock overlay, three fan slots, the viewer's
 * own star row, author and post details, three comment lines with stickers, and a row of action
 * controls. unbind clears every field it set and releases the target, and it may be called only
 * once.
 */
package mobi.quarador.music.standard;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.util.amplitude.utilities.EscapeImageView;

public class FanFeedSingleActivity_ViewBinding<T extends FanFeedSingleActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the fields have already been
   * released.
   */
  protected T target;

  /**
   * Every lookup is required, so if the layout is missing any of these ids, construction stops
   * with an exception naming the field from the quoted string. Lookups are independent of each
   * other, so their order has no effect on the result.
   */
  public FanFeedSingleActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.vVideoGroup = Utils.findRequiredViewAsType(source, R.id.video_group_view, "field 'vVideoGroup'", RelativeLayout.class);
    // The video container is typed as ExoPlayer's AspectRatioFrameLayout, which sizes its content
    // to a set aspect ratio; a view of another class at this id makes the typed lookup fail.
    target.flVideo = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'flVideo'", AspectRatioFrameLayout.class);
    target.ivVideoThumbnail = Utils.findRequiredViewAsType(source, R.id.video_thumbnail, "field 'ivVideoThumbnail'", EscapeImageView.class);
    target.pbVideo = Utils.findRequiredViewAsType(source, R.id.video_progress_bar, "field 'pbVideo'", ProgressBar.class);
    target.ivVideoShiningStar = Utils.findRequiredViewAsType(source, R.id.video_shining_star_image, "field 'ivVideoShiningStar'", ImageView.class);
    target.vImageGroup = Utils.findRequiredViewAsType(source, R.id.image_group_view, "field 'vImageGroup'", RelativeLayout.class);
    target.ivMainImage = Utils.findRequiredViewAsType(source, R.id.image_main_view, "field 'ivMainImage'", EscapeImageView.class);
    // findRequiredView returns a plain View without a cast, so vImageLock and the other container
    // fields bound this way only need the id to exist, whatever the view's class.
    target.vImageLock = Utils.findRequiredView(source, R.id.image_lock_layout, "field 'vImageLock'");
    target.pbImage = Utils.findRequiredViewAsType(source, R.id.image_progress_bar, "field 'pbImage'", ProgressBar.class);
    target.ivImageShiningStar = Utils.findRequiredViewAsType(source, R.id.image_shining_star_image, "field 'ivImageShiningStar'", ImageView.class);
    // The three fan slots each bind a container, an avatar, a badge and a star count under ids
    // suffixed 1 to 3, so slot 2 uses fan_layout_2, fan_icon_2, sub_icon_2 and fan_star_count_2.
    target.vFan1 = Utils.findRequiredView(source, R.id.fan_layout_1, "field 'vFan1'");
    target.vFan2 = Utils.findRequiredView(source, R.id.fan_layout_2, "field 'vFan2'");
    target.vFan3 = Utils.findRequiredView(source, R.id.fan_layout_3, "field 'vFan3'");
    target.ivFanAvatar1 = Utils.findRequiredViewAsType(source, R.id.fan_icon_1, "field 'ivFanAvatar1'", ImageView.class);
    target.ivFanAvatar2 = Utils.findRequiredViewAsType(source, R.id.fan_icon_2, "field 'ivFanAvatar2'", ImageView.class);
    target.ivFanAvatar3 = Utils.findRequiredViewAsType(source, R.id.fan_icon_3, "field 'ivFanAvatar3'", ImageView.class);
    target.ivFanBadge1 = Utils.findRequiredViewAsType(source, R.id.sub_icon_1, "field 'ivFanBadge1'", ImageView.class);
    target.ivFanBadge2 = Utils.findRequiredViewAsType(source, R.id.sub_icon_2, "field 'ivFanBadge2'", ImageView.class);
    target.ivFanBadge3 = Utils.findRequiredViewAsType(source, R.id.sub_icon_3, "field 'ivFanBadge3'", ImageView.class);
    target.tvFanStar1 = Utils.findRequiredViewAsType(source, R.id.fan_star_count_1, "field 'tvFanStar1'", TextView.class);
    target.tvFanStar2 = Utils.findRequiredViewAsType(source, R.id.fan_star_count_2, "field 'tvFanStar2'", TextView.class);
    target.tvFanStar3 = Utils.findRequiredViewAsType(source, R.id.fan_star_count_3, "field 'tvFanStar3'", TextView.class);
    target.ivSeeStarBoard = Utils.findRequiredViewAsType(source, R.id.see_more_fans_button, "field 'ivSeeStarBoard'", ImageView.class);
    // The fan-list loader is a loading indicator from the AVLoadingIndicatorView library, bound
    // next to the button it sits beside.
    target.pbLoadStarBoard = Utils.findRequiredViewAsType(source, R.id.load_fans_progress, "field 'pbLoadStarBoard'", AVLoadingIndicatorView.class);
    target.vMyLayout = Utils.findRequiredView(source, R.id.my_star_layout, "field 'vMyLayout'");
    target.ivMyAvatar = Utils.findRequiredViewAsType(source, R.id.my_icon, "field 'ivMyAvatar'", ImageView.class);
    target.ivMyBadge = Utils.findRequiredViewAsType(source, R.id.my_sub_icon, "field 'ivMyBadge'", ImageView.class);
    target.tvMyStar = Utils.findRequiredViewAsType(source, R.id.my_star_count, "field 'tvMyStar'", TextView.class);
    target.ivAuthorAvatar = Utils.findRequiredViewAsType(source, R.id.notzz_artist_icon, "field 'ivAuthorAvatar'", ImageView.class);
    target.tvPostTime = Utils.findRequiredViewAsType(source, R.id.notzz_share_time, "field 'tvPostTime'", TextView.class);
    target.idView = Utils.findRequiredViewAsType(source, R.id.notzz_id, "field 'idView'", TextView.class);
    target.tvArticle = Utils.findRequiredViewAsType(source, R.id.caption, "field 'tvArticle'", TextView.class);
    target.btDeepLink = Utils.findRequiredViewAsType(source, R.id.deep_link, "field 'btDeepLink'", Button.class);
    // The comment lines and their stickers are bound from 3 down to 1; each field maps to the id
    // with the same number, such as tvComment1 to notzz_comment_1 and ivSticker1 to
    // notzz_comment_articon_1.
    target.tvComment3 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_3, "field 'tvComment3'", TextView.class);
    target.tvComment2 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_2, "field 'tvComment2'", TextView.class);
    target.tvComment1 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_1, "field 'tvComment1'", TextView.class);
    target.ivSticker3 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_articon_3, "field 'ivSticker3'", ImageView.class);
    target.ivSticker2 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_articon_2, "field 'ivSticker2'", ImageView.class);
    target.ivSticker1 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_articon_1, "field 'ivSticker1'", ImageView.class);
    // The like and comment containers are plain Views, while their icon and count children are
    // bound separately with concrete types so the activity can set images and text on them.
    target.vLikeLayout = Utils.findRequiredView(source, R.id.notzz_like_layout, "field 'vLikeLayout'");
    target.ivStar = Utils.findRequiredViewAsType(source, R.id.notzz_like_image, "field 'ivStar'", ImageView.class);
    target.tvStarCount = Utils.findRequiredViewAsType(source, R.id.notzz_like_count, "field 'tvStarCount'", TextView.class);
    target.vCommentLayout = Utils.findRequiredView(source, R.id.notzz_edit_comment_layout, "field 'vCommentLayout'");
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.notzz_comment_count, "field 'tvCommentCount'", TextView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.feed_share_social_image, "field 'ivShare'", ImageView.class);
    target.repostButton = Utils.findRequiredViewAsType(source, R.id.artist_repost_image, "field 'repostButton'", ImageView.class);
    target.moreButton = Utils.findRequiredViewAsType(source, R.id.more_image, "field 'moreButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so a repeat call finds null and
    // throws IllegalStateException instead of running twice.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The same fields the constructor assigned are nulled here, so the activity keeps no
    // references to the released view tree. A field added to the constructor also needs a matching
    // line in this list.
    target.vVideoGroup = null;
    target.flVideo = null;
    target.ivVideoThumbnail = null;
    target.pbVideo = null;
    target.ivVideoShiningStar = null;
    target.vImageGroup = null;
    target.ivMainImage = null;
    target.vImageLock = null;
    target.pbImage = null;
    target.ivImageShiningStar = null;
    target.vFan1 = null;
    target.vFan2 = null;
    target.vFan3 = null;
    target.ivFanAvatar1 = null;
    target.ivFanAvatar2 = null;
    target.ivFanAvatar3 = null;
    target.ivFanBadge1 = null;
    target.ivFanBadge2 = null;
    target.ivFanBadge3 = null;
    target.tvFanStar1 = null;
    target.tvFanStar2 = null;
    target.tvFanStar3 = null;
    target.ivSeeStarBoard = null;
    target.pbLoadStarBoard = null;
    target.vMyLayout = null;
    target.ivMyAvatar = null;
    target.ivMyBadge = null;
    target.tvMyStar = null;
    target.ivAuthorAvatar = null;
    target.tvPostTime = null;
    target.idView = null;
    target.tvArticle = null;
    target.btDeepLink = null;
    target.tvComment3 = null;
    target.tvComment2 = null;
    target.tvComment1 = null;
    target.ivSticker3 = null;
    target.ivSticker2 = null;
    target.ivSticker1 = null;
    target.vLikeLayout = null;
    target.ivStar = null;
    target.tvStarCount = null;
    target.vCommentLayout = null;
    target.tvCommentCount = null;
    target.ivShare = null;
    target.repostButton = null;
    target.moreButton = null;
  }
}
