/*
 * Receives the number of stars a successful boost added.
 */
package mobi.quarador.music.standard.util;

public interface BoostListener {
  void onHeartsChanged(int paramInt);
}
