/*
 * Caches a fanboard row's views in the row's tag, so getView looks them up once per inflated row.
 * The byte constructor only delegates.
 */
package mobi.quarador.music.standard.util.fanboard;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ViewHolder
{
  LinearLayout panel;
  ImageView icon;
  ImageView socialIcon;
  TextView nickname;
  ImageView trophy;
  final FanboardAdapter adapter;

  private ViewHolder(FanboardAdapter adapter)
  {
    this.adapter = adapter;
  }

  ViewHolder(FanboardAdapter adapter, byte unused)
  {
    this(adapter);
  }
}
