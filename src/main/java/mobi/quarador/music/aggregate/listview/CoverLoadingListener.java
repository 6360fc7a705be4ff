/*
 * When an image finishes loading into an ImageView, replaces the view's content with a two-layer
 * stack: whatever the view shows at that moment, with the soundcloud_48 drawable drawn on top.
 */
package mobi.quarador.music.aggregate.listview;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import quarador.android.a090manika.R;

final class CoverLoadingListener extends SimpleImageLoadingListener
{
  final PlaylistSearchAdapter adapter;
  
  CoverLoadingListener(PlaylistSearchAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
  {
    Drawable[] drawables = { ((ImageView) view).getDrawable(), adapter.context.getResources().getDrawable(R.drawable.soundcloud_48) };
    
    LayerDrawable layerDrawable = new LayerDrawable(drawables);
    // Shrinks the badge layer by 150 px from the left and top edges, so it covers only the
    // lower-right part of the cover.
    layerDrawable.setLayerInset(1, 150, 150, 0, 0);
    ((ImageView) view).setImageDrawable(layerDrawable);
  }
}
