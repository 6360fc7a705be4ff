/*
 * Attaches a FanFeedHolder's layout views to its fields and sends taps on eleven of those views to
 * the holder's single onClick(View) method. The constructor finds each view in the source view by
 * resource id. The quoted text passed with each lookup names the field and/or method, and that
 * text appears in the exception thrown when a view is missing or has the wrong type. Each
 * clickable view is also kept in a private field of this class. unbind() sets the holder's view
 * fields to null and can run only once, because it clears target and a second call throws.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.util.amplitude.utilities.EscapeImageView;

/**
 * T is bounded by FanFeedHolder, so the constructor can write that holder's view fields directly
 * and call its onClick method.
 */
public class FanFeedHolder_ViewBinding<T extends FanFeedHolder> implements Unbinder {
  /**
   * Each private View field below holds one clickable view found in the constructor. unbind() does
   * not clear these fields or the listeners on the views.
   */
  private View videoLayoutView;
  private View thumbnailView;
  private View fan1View;
  private View fan2View;
  private View fan3View;
  private View seeStarBoardView;
  private View myLayoutView;
  private View deepLinkView;
  private View likeLayoutView;
  private View editCommentLayoutView;
  private View commentLayoutView;
  /**
   * Holds the holder being bound from construction until unbind(). A null value means the bindings
   * have already been cleared.
   */
  protected T target;

  /**
   * Each lookup is independent and runs in sequence. If one id is missing, the constructor throws
   * at that point, and the fields already assigned on target keep their views.
   */
  public FanFeedHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.vVideoGroup = Utils.findRequiredViewAsType(source, R.id.video_group_view, "field 'vVideoGroup'", RelativeLayout.class);
    View view;
    // The local view is reused for every clickable view. The description covers both the field and
    // the onClick method, because one lookup serves both bindings.
    view = Utils.findRequiredView(source, R.id.video_layout, "field 'videoLayout' and method 'onClick'");
    // castView checks that the found view really is an AspectRatioFrameLayout before storing it. A
    // mismatch throws with the field name instead of failing later with a ClassCastException.
    target.videoLayout = Utils.castView(view, R.id.video_layout, "field 'videoLayout'", AspectRatioFrameLayout.class);
    videoLayoutView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first one is
    // re-enabled on the main thread. So a quick double tap on the video calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        // Every listener in this constructor forwards to the same target.onClick. The holder must
        // tell the views apart by the id of the View it receives.
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_thumbnail, "field 'ivVideoThumbnail' and method 'onClick'");
    target.ivVideoThumbnail = Utils.castView(view, R.id.video_thumbnail, "field 'ivVideoThumbnail'", EscapeImageView.class);
    thumbnailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onClick(view);
      }
    });
    // Views that are only displayed are found and cast in one step, with no listener and no
    // private field.
    target.pbVideo = Utils.findRequiredViewAsType(source, R.id.video_progress_bar, "field 'pbVideo'", ProgressBar.class);
    target.ivVideoShiningStar = Utils.findRequiredViewAsType(source, R.id.video_shining_star_image, "field 'ivVideoShiningStar'", ImageView.class);
    target.vImageGroup = Utils.findRequiredViewAsType(source, R.id.image_group_view, "field 'vImageGroup'", RelativeLayout.class);
    target.ivMainImage = Utils.findRequiredViewAsType(source, R.id.image_main_view, "field 'ivMainImage'", EscapeImageView.class);
    // vImageLock is stored as a plain View, so no type check is done on it.
    target.vImageLock = Utils.findRequiredView(source, R.id.image_lock_layout, "field 'vImageLock'");
    target.pbImage = Utils.findRequiredViewAsType(source, R.id.image_progress_bar, "field 'pbImage'", ProgressBar.class);
    target.ivImageShiningStar = Utils.findRequiredViewAsType(source, R.id.image_shining_star_image, "field 'ivImageShiningStar'", ImageView.class);
    // The three fan layouts are stored as plain Views for both the field and the click binding.
    // Their avatar, badge and star-count children are bound separately below.
    view = Utils.findRequiredView(source, R.id.fan_layout_1, "field 'vFan1' and method 'onClick'");
    target.vFan1 = view;
    fan1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.fan_layout_2, "field 'vFan2' and method 'onClick'");
    target.vFan2 = view;
    fan2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.fan_layout_3, "field 'vFan3' and method 'onClick'");
    target.vFan3 = view;
    fan3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onClick(view);
      }
    });
    target.ivFanAvatar1 = Utils.findRequiredViewAsType(source, R.id.fan_icon_1, "field 'ivFanAvatar1'", ImageView.class);
    target.ivFanAvatar2 = Utils.findRequiredViewAsType(source, R.id.fan_icon_2, "field 'ivFanAvatar2'", ImageView.class);
    target.ivFanAvatar3 = Utils.findRequiredViewAsType(source, R.id.fan_icon_3, "field 'ivFanAvatar3'", ImageView.class);
    target.ivFanBadge1 = Utils.findRequiredViewAsType(source, R.id.sub_icon_1, "field 'ivFanBadge1'", ImageView.class);
    target.ivFanBadge2 = Utils.findRequiredViewAsType(source, R.id.sub_icon_2, "field 'ivFanBadge2'", ImageView.class);
    target.ivFanBadge3 = Utils.findRequiredViewAsType(source, R.id.sub_icon_3, "field 'ivFanBadge3'", ImageView.class);
    target.tvFanStar1 = Utils.findRequiredViewAsType(source, R.id.fan_star_count_1, "field 'tvFanStar1'", TextView.class);
    target.tvFanStar2 = Utils.findRequiredViewAsType(source, R.id.fan_star_count_2, "field 'tvFanStar2'", TextView.class);
    target.tvFanStar3 = Utils.findRequiredViewAsType(source, R.id.fan_star_count_3, "field 'tvFanStar3'", TextView.class);
    // The see-more button is type-checked as an ImageView because the holder's field has that
    // type, while the listener is attached to the same view.
    view = Utils.findRequiredView(source, R.id.see_more_fans_button, "field 'ivSeeStarBoard' and method 'onClick'");
    target.ivSeeStarBoard = Utils.castView(view, R.id.see_more_fans_button, "field 'ivSeeStarBoard'", ImageView.class);
    seeStarBoardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onClick(view);
      }
    });
    // pbLoadStarBoard must be an AVLoadingIndicatorView in the layout, or construction fails here.
    target.pbLoadStarBoard = Utils.findRequiredViewAsType(source, R.id.load_fans_progress, "field 'pbLoadStarBoard'", AVLoadingIndicatorView.class);
    view = Utils.findRequiredView(source, R.id.my_star_layout, "field 'vMyLayout' and method 'onClick'");
    target.vMyLayout = view;
    myLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onClick(view);
      }
    });
    target.ivMyAvatar = Utils.findRequiredViewAsType(source, R.id.my_icon, "field 'ivMyAvatar'", ImageView.class);
    target.ivMyBadge = Utils.findRequiredViewAsType(source, R.id.my_sub_icon, "field 'ivMyBadge'", ImageView.class);
    target.tvMyStar = Utils.findRequiredViewAsType(source, R.id.my_star_count, "field 'tvMyStar'", TextView.class);
    target.ivAuthorAvatar = Utils.findRequiredViewAsType(source, R.id.notzz_artist_icon, "field 'ivAuthorAvatar'", ImageView.class);
    target.tvPostTime = Utils.findRequiredViewAsType(source, R.id.notzz_share_time, "field 'tvPostTime'", TextView.class);
    target.idView = Utils.findRequiredViewAsType(source, R.id.notzz_id, "field 'idView'", TextView.class);
    target.tvArticle = Utils.findRequiredViewAsType(source, R.id.caption, "field 'tvArticle'", TextView.class);
    // btDeepLink is checked as a Button before it is assigned and wired to onClick.
    view = Utils.findRequiredView(source, R.id.deep_link, "field 'btDeepLink' and method 'onClick'");
    target.btDeepLink = Utils.castView(view, R.id.deep_link, "field 'btDeepLink'", Button.class);
    deepLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onClick(view);
      }
    });
    target.tvComment3 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_3, "field 'tvComment3'", TextView.class);
    target.tvComment2 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_2, "field 'tvComment2'", TextView.class);
    target.tvComment1 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_1, "field 'tvComment1'", TextView.class);
    target.ivSticker3 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_articon_3, "field 'ivSticker3'", ImageView.class);
    target.ivSticker2 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_articon_2, "field 'ivSticker2'", ImageView.class);
    target.ivSticker1 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_articon_1, "field 'ivSticker1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.notzz_like_layout, "field 'vLikeLayout' and method 'onClick'");
    target.vLikeLayout = view;
    likeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onClick(view);
      }
    });
    target.ivStar = Utils.findRequiredViewAsType(source, R.id.notzz_like_image, "field 'ivStar'", ImageView.class);
    target.tvStarCount = Utils.findRequiredViewAsType(source, R.id.notzz_like_count, "field 'tvStarCount'", TextView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.notzz_comment_count, "field 'tvCommentCount'", TextView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.feed_share_social_image, "field 'ivShare'", ImageView.class);
    target.repostButton = Utils.findRequiredViewAsType(source, R.id.artist_repost_image, "field 'repostButton'", ImageView.class);
    target.moreButton = Utils.findRequiredViewAsType(source, R.id.more_image, "field 'moreButton'", ImageView.class);
    // The edit-comment layout has only a click binding and no holder field. The private
    // editCommentLayoutView field is the only reference this class keeps to it.
    view = Utils.findRequiredView(source, R.id.notzz_edit_comment_layout, "method 'onClick'");
    editCommentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onClick(view);
      }
    });
    // Like the edit-comment layout, the comment layout is bound only for clicks, so unbind() has
    // no holder field to clear for it.
    view = Utils.findRequiredView(source, R.id.notzz_comment_layout, "method 'onClick'");
    commentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Reading target into a local first lets the null check reject a repeated unbind() with an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every holder field assigned in the constructor is set to null here, so the holder stops
    // referencing its views. The click listeners stay attached to the views themselves.
    target.vVideoGroup = null;
    target.videoLayout = null;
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
    target.tvCommentCount = null;
    target.ivShare = null;
    target.repostButton = null;
    target.moreButton = null;

    // Clearing target last marks the bindings as cleared for the guard above.
    this.target = null;
  }
}
