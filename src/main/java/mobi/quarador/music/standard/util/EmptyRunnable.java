/*
 * Posted to the handler after a failed subscribe call; running it does nothing.
 */
package mobi.quarador.music.standard.util;

final class EmptyRunnable
  implements Runnable
{
  final SubscribeCallback callback;

  EmptyRunnable(SubscribeCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public final void run()
  {
  }
}
