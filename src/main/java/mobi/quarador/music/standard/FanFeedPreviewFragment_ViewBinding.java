/*
 * Binds the preview fragment's views: the constructor looks up each required view by id in source,
 * assigns it to the target's field and routes clicks on the play icon to clickVideoPlay. unbind
 * reverses this, clearing those fields and the listener.
 */
package mobi.quarador.music.standard;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.cropper.photoview.PhotoView;

public class FanFeedPreviewFragment_ViewBinding<T extends FanFeedPreviewFragment> implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws.
   */
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the play icon.
   */
  private View videoPlayView;

  public FanFeedPreviewFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.rlVideoView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rlVideoView, "field 'rlVideoView'", RelativeLayout.class);
    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.ivVideoPlay, "field 'ivVideoPlay' and method 'clickVideoPlay'");
    target.ivVideoPlay = butterknife.internal.Utils.castView(view, R.id.ivVideoPlay, "field 'ivVideoPlay'", ImageView.class);
    videoPlayView = view;
    // Clicks go through ButterKnife's debouncing listener before reaching target.clickVideoPlay.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickVideoPlay();
      }
    });
    target.cropPhoto = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.notzz_crop_photo, "field 'cropPhoto'", PhotoView.class);
    target.cropperView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.notzz_cropper_layout, "field 'cropperView'", RelativeLayout.class);
    target.etInput = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Bindings can be cleared only once per binder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlVideoView = null;
    target.ivVideoPlay = null;
    target.cropPhoto = null;
    target.cropperView = null;
    target.etInput = null;

    videoPlayView.setOnClickListener(null);
    videoPlayView = null;
  }
}
