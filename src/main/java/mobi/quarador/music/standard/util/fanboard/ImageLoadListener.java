package mobi.quarador.music.standard.util.fanboard;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

final class ImageLoadListener extends com.a.a.b.f.c_2
{
  static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

  private ImageLoadListener()
  {
  }

  ImageLoadListener(byte unused)
  {
    this();
  }

  @Override
  public final void a(String imageUri, View view, Bitmap loadedImage)
  {
    if (loadedImage != null)
    {
      ImageView imageView = (ImageView)view;
      // Fade in only the first time an image is shown
      if (!displayedImages.contains(imageUri))
      {
        com.a.a.b.c.b_2.a(imageView, 500);
        displayedImages.add(imageUri);
      }
    }
  }
}
