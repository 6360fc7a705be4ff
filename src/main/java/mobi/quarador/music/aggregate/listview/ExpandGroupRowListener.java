/*
 * Does the same as ExpandGroupListener: each click hands the stored list and group position to
 * PlaylistSearchAdapter.toggleGroup.
 */
package mobi.quarador.music.aggregate.listview;

import android.view.View;
import android.widget.ExpandableListView;

final class ExpandGroupRowListener implements android.view.View.OnClickListener
{
  final PlaylistSearchAdapter adapter;
  final ExpandableListView listView;
  final int groupPosition;
  
  ExpandGroupRowListener(PlaylistSearchAdapter adapter, ExpandableListView playlist, int groupPosition)
  {
    this.adapter = adapter;
    listView = playlist;
    this.groupPosition = groupPosition;
  }
  
  public void onClick(View v)
  {
    PlaylistSearchAdapter.toggleGroup(listView, groupPosition);
  }
}
