package mobi.quarador.music.standard.application;

import android.text.TextUtils;

import com.squareup.okhttp.ai;
import com.squareup.okhttp.al;
import com.squareup.okhttp.i;

import java.io.IOException;

import mobi.quarador.music.standard.env.RegionSettings;

import org.json.JSONObject;

/**
 * Parses the region from the check response, saves it and completes the task.
 */
final class RegionCheckCallback implements i {
  final RegionCheckTask owner;

  RegionCheckCallback(RegionCheckTask task) {
    this.owner = task;
  }

  @Override public final void onFailure(ai request, IOException e) {
    owner.application.logInitTime(SysApplication.TAG, "regionCheckAsync - onFailure - e: " + e);
    owner.task.a(new RuntimeException("regionCheckAsync - onFailure"));
  }

  @Override public final void onResponse(al response) {
    if (response.a()) {
      try {
        final String string = response.g.string();
        // An empty body completes nothing, so the task is left pending.
        if (!TextUtils.isEmpty(string)) {
          // Expects region.Android in the JSON and strips the "Regions." prefix, e.g. "Regions.EU"
          // gives "EU".
          final String regionStr =
              new JSONObject(string).getJSONObject("region").getString("Android")
                  .replace("Regions.", "");
          RegionSettings.setAutoRegionEnv(regionStr);
          RegionSettings.saveRegionCheck(owner.application, regionStr);

          owner.application.logInitTime(SysApplication.TAG, "regionCheckAsync - onFinish");
          owner.task.a(regionStr);
        }
      } catch (Exception e) {
        // Any parse or read error becomes a generic exception, and the cause is dropped.
        owner.task.a(new Exception("regionCheckAsync - exception"));
      }

    } else {
      owner.task.a(new Exception("regionCheckAsync - response is not successful"));
    }
  }
}
