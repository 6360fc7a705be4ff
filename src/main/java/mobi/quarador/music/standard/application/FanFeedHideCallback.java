/*
 * Stores a fetched list of hidden feed ids: a non-null list replaces application.longIdList and is
 * saved as JSON under fanFeedHideIds, and the fetch time is saved under fanFeedHideTime even when
 * the list is null.
 */
package mobi.quarador.music.standard.application;

import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.util.List;

import mobi.quarador.music.api.TaskCallback;

final class FanFeedHideCallback implements TaskCallback {
  final SysApplication application;

  FanFeedHideCallback(SysApplication application) {
    this.application = application;
  }

  @Override public final void onSuccess(Object result) {
    try {
      // If the result is not a List, the cast throws and nothing is saved.
      List ids = (List) result;
      if (ids != null) {
        application.longIdList = ids;
        PreferenceManager.getDefaultSharedPreferences(application).edit()
            .putString("fanFeedHideIds", new Gson().toJson(ids)).apply();
      }
      PreferenceManager.getDefaultSharedPreferences(application).edit()
          .putLong("fanFeedHideTime", System.currentTimeMillis()).apply();
    } catch (Exception e) {
      new StringBuilder("initFanFeedHideIds() - Exception: ").append(e);
    }
  }

  /**
   * A failed fetch changes neither the ids nor the saved time.
   */
  @Override public final void onFailure() { }
}
