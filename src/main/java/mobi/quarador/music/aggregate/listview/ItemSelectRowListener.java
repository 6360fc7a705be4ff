/*
 * Behaves like ItemSelectListener: every click calls PlaylistSearchAdapter.selectItem with the
 * stored adapter and PlaylistItem.
 */
package mobi.quarador.music.aggregate.listview;

import android.view.View;

import mobi.quarador.music.aggregate.source.PlaylistItem;

final class ItemSelectRowListener implements View.OnClickListener
{
  final PlaylistSearchAdapter adapter;
  final PlaylistItem item;
  
  ItemSelectRowListener(PlaylistSearchAdapter adapter, PlaylistItem item)
  {
    this.adapter = adapter;
    this.item = item;
  }
  
  public void onClick(View v)
  {
    PlaylistSearchAdapter.selectItem(adapter, item);
  }
}
