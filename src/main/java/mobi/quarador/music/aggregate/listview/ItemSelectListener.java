/*
 * On each click, passes its adapter and the one PlaylistItem captured at construction to
 * PlaylistSearchAdapter.selectItem.
 */
package mobi.quarador.music.aggregate.listview;

import android.view.View;

import mobi.quarador.music.aggregate.source.PlaylistItem;

final class ItemSelectListener implements View.OnClickListener
{
  final PlaylistSearchAdapter adapter;
  final PlaylistItem item;
  
  ItemSelectListener(PlaylistSearchAdapter adapter, PlaylistItem item)
  {
    this.adapter = adapter;
    this.item = item;
  }
  
  public void onClick(View v)
  {
    PlaylistSearchAdapter.selectItem(adapter, item);
  }
}
