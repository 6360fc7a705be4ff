/*
 * Used as the listener for the fallback thumbnail load: once the full-size image has finished
 * loading, it makes the owning ThumbnailLoadListener's loading view (the row's play button)
 * visible.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ShowOnLoadListener extends SimpleImageLoadingListener {
    final ThumbnailLoadListener outer;

    ShowOnLoadListener(ThumbnailLoadListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        outer.loadingView.setVisibility(View.VISIBLE);
    }
}
