/*
 * Posted after the server accepts a subscription; it calls the manager's listener onStart, if one
 * is set, on the handler's thread.
 */
package mobi.quarador.music.standard.util;

final class ListenerNotifyRunnable
  implements Runnable
{
  final SubscribeCallback callback;

  ListenerNotifyRunnable(SubscribeCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    if (this.callback.manager.callback != null)
      this.callback.manager.callback.onStart();
  }
}
