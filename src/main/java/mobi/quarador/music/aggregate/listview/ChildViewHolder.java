/*
 * Holds one song row's views so PlaylistAdapter can reuse them for recycled rows.
 */
package mobi.quarador.music.aggregate.listview;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ChildViewHolder
{
  ImageView selectButton;
  RelativeLayout selectLayout;
  ImageView icon;
  TextView title;
}
