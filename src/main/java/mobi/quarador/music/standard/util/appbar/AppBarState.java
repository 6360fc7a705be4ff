/*
 * Positions an app bar is tracked in: fully open, fully closed, or between.
 */
package mobi.quarador.music.standard.util.appbar;

enum AppBarState {
  EXPANDED,
  COLLAPSED,
  IDLE
}
