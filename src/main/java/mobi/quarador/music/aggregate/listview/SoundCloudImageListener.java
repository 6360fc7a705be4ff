/*
 * Image-loading listener that, once loading finishes into an ImageView, stacks a small badge
 * drawable on top of the shown image.
 */
package mobi.quarador.music.aggregate.listview;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;

import quarador.android.a090manika.R;

final class SoundCloudImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final PlaylistAdapter adapter;

    SoundCloudImageListener(PlaylistAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view,
                        Bitmap loadedImage) {
        Drawable[] arrayOfDrawables = new Drawable[2];

        // Takes the drawable the view already shows rather than loadedImage, and casts the view,
        // so the listener must be used with an ImageView.
        arrayOfDrawables[0] = ((ImageView) view).getDrawable();
        arrayOfDrawables[1] =
                adapter.context.getResources().getDrawable(R.drawable.soundcloud_48);
        final LayerDrawable layerDrawable = new LayerDrawable(arrayOfDrawables);
        // Layer 1, the badge, is inset 150 pixels from the left and top and 0 from the right and
        // bottom, so it covers the lower-right part while layer 0 fills the bounds.
        layerDrawable.setLayerInset(1, 150, 150, 0, 0);
        ((ImageView) view).setImageDrawable(layerDrawable);
    }
}
