package mobi.quarador.music.standard.mainView;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Image-load callback that shows the primary image after loading ends, whether it succeeded or
 * failed.
 */
public final class HeaderLayout$5 extends com.a.a.b.f.c_2 {
    final HeaderLayout owner;

    public HeaderLayout$5(HeaderLayout layout) {
        this.owner = layout;
    }

    @Override
    public final void a(String imageUri, View view, Bitmap loadedImage) {
        super.a(imageUri, view, loadedImage);
        // Passing null leaves the secondary image as is, and it still hides the primary if
        // visible.
        this.owner.updateVisibility(true, (Boolean)null);
    }

    @Override
    public final void a(String imageUri, View view, com.a.a.b.a.b_2 failReason) {
        super.a(imageUri, view, failReason);
        // A failed load also marks the primary visible, so the header state matches the success
        // case.
        this.owner.updateVisibility(true, (Boolean)null);
    }
}
