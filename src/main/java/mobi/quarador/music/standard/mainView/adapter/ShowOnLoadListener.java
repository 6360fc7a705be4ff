package mobi.quarador.music.standard.mainView.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.a.a.b.f.c_2;

/**
 * Shows the play button once the fallback thumbnail has loaded.
 */
final class ShowOnLoadListener extends c_2 {
    final ThumbnailLoadListener outer;

    ShowOnLoadListener(ThumbnailLoadListener outer) {
        this.outer = outer;
    }

    @Override
    public final void a(String imageUri, View view, Bitmap loadedImage) {
        outer.loadingView.setVisibility(View.VISIBLE);
    }
}
