/*
 * Fades in a loaded image only on its first display, recording shown addresses in a static
 * synchronized list shared by every instance.
 */
package mobi.quarador.music.standard.util.fanboard;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

final class ImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
{
  static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

  private ImageLoadListener()
  {
  }

  /**
   * The byte argument is ignored; it only reaches the private constructor.
   */
  ImageLoadListener(byte unused)
  {
    this();
  }

  @Override
  public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
  {
    // A null bitmap skips both the fade and the record, so a later successful load can still fade
    // in.
    if (loadedImage != null)
    {
      ImageView imageView = (ImageView)view;
      // Fade in only the first time an image is shown
      if (!displayedImages.contains(imageUri))
      {
        com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
        displayedImages.add(imageUri);
      }
    }
  }
}
