/*
 * Select-all toggle for one group of PlaylistItems: each click flips the button's selected state,
 * sets every child's enabled flag to match, sets the playlistChanged flag and refreshes the
 * adapter.
 */
package mobi.quarador.music.aggregate.listview;

import android.view.View;
import android.widget.ImageButton;

import mobi.quarador.music.aggregate.playlist.PlaylistManager;
import mobi.quarador.music.aggregate.source.PlaylistItem;

final class SearchGroupSelectListener implements android.view.View.OnClickListener
{
  final int groupPosition;
  final PlaylistSearchAdapter adapter;
  final ImageButton button;
  
  SearchGroupSelectListener(PlaylistSearchAdapter adapter, ImageButton groupSelectButton, int groupPosition)
  {
    this.adapter = adapter;
    button = groupSelectButton;
    this.groupPosition = groupPosition;
  }
  
  public void onClick(View v)
  {
    // Example: an unselected button becomes selected and every item in the group becomes enabled;
    // the next click disables them all.
    button.setSelected(!button.isSelected());
    boolean buttonSelected = button.isSelected();
    int childrenCount = adapter.getChildrenCount(groupPosition);
    for (int i = 0; i < childrenCount; i++)
    {
      PlaylistItem item = (PlaylistItem) adapter.getChild(groupPosition, i);
      item.enabled = buttonSelected;
    }
    PlaylistManager.getExistingInstance().playlistChanged = true;
    adapter.notifyDataSetChanged();
  }
}
