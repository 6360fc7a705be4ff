package mobi.quarador.music.standard.mainView;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Image-load callback that shows the primary image after loading ends, whether it succeeded or
 * failed.
 */
public final class HeaderLayout$5 extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final HeaderLayout owner;

    public HeaderLayout$5(HeaderLayout layout) {
        this.owner = layout;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // Passing null leaves the secondary image as is, and it still hides the primary if
        // visible.
        this.owner.updateVisibility(true, (Boolean)null);
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        // A failed load also marks the primary visible, so the header state matches the success
        // case.
        this.owner.updateVisibility(true, (Boolean)null);
    }
}
