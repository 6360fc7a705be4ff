/*
 * On each click, runs PlaylistSearchAdapter.reloadResults on the stored adapter, then notifies
 * that adapter so the list redraws.
 */
package mobi.quarador.music.aggregate.listview;

import android.view.View;

final class ReloadListener implements View.OnClickListener
{
  final PlaylistSearchAdapter adapter;
  
  ReloadListener(PlaylistSearchAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  public void onClick(View v)
  {
    PlaylistSearchAdapter.reloadResults(adapter);
    adapter.notifyDataSetChanged();
  }
}
