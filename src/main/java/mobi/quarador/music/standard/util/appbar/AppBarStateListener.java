/*
 * Callbacks fired when an app bar reaches its fully expanded or fully collapsed end.
 */
package mobi.quarador.music.standard.util.appbar;

public interface AppBarStateListener {
  void onExpanded();

  void onCollapsed();
}
