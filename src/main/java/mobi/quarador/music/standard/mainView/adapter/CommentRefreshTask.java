/*
 * Runnable whose run() makes the given FanFeedAdapter's fragment reload its data.
 */
package mobi.quarador.music.standard.mainView.adapter;

final class CommentRefreshTask
  implements Runnable
{
  final FanFeedAdapter adapter;

  CommentRefreshTask(FanFeedAdapter paramFanFeedAdapter) {
    adapter = paramFanFeedAdapter;
  }
  
  @Override
  public final void run()
  {
    adapter.fragment.reloadData();
  }
}
