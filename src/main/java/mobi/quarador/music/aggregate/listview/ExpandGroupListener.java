/*
 * Click listener that expands or collapses one group by passing the list and group position, both
 * fixed at construction, to PlaylistSearchAdapter.toggleGroup.
 */
package mobi.quarador.music.aggregate.listview;

import android.view.View;
import android.widget.ExpandableListView;

final class ExpandGroupListener implements android.view.View.OnClickListener
{
  final PlaylistSearchAdapter adapter;
  final ExpandableListView listView;
  final int groupPosition;
  
  ExpandGroupListener(PlaylistSearchAdapter adapter, ExpandableListView playlist, int groupPosition)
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
