/*
 * Shows the formatted hearts count from the given preferences in a view when run.
 */
package mobi.quarador.music.standard.application;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import mobi.quarador.music.standard.util.ServerClient;

final class SetTextRunnable implements Runnable {
  final SysApplication application;
  final View view;
  final SharedPreferences preferences;

  SetTextRunnable(SysApplication application, View view, SharedPreferences preferences) {
    this.application = application;
    this.view = view;
    this.preferences = preferences;
  }

  /**
   * The view must be a TextView or the cast throws, and because it changes a view it must run on
   * the UI thread.
   */
  @Override public final void run() {
    ((TextView) view).setText(ServerClient.formatHearts(preferences));
  }
}
