/*
 * Completes the region-check task from the OkHttp response: in a successful reply, the JSON value
 * region.Android is applied as the auto region, saved, and set as the task's result; every other
 * outcome sets an error.
 */
package mobi.quarador.music.standard.application;

import android.text.TextUtils;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;

import java.io.IOException;

import mobi.quarador.music.standard.env.RegionSettings;

import org.json.JSONObject;

final class RegionCheckCallback implements Callback {
  final RegionCheckTask owner;

  RegionCheckCallback(RegionCheckTask task) {
    this.owner = task;
  }

  @Override public final void onFailure(Request request, IOException e) {
    owner.application.logInitTime(SysApplication.TAG, "regionCheckAsync - onFailure - e: " + e);
    owner.task.setError(new RuntimeException("regionCheckAsync - onFailure"));
  }

  @Override public final void onResponse(Response response) {
    if (response.isSuccessful()) {
      try {
        final String string = response.body().string()
;
        // An empty body fails the task.
        if (!TextUtils.isEmpty(string)) {
          // String.replace removes every occurrence of Regions., so a value of Regions.X yields X;
          // a missing key or invalid JSON throws and lands in the catch below.
          final String regionStr =
              new JSONObject(string).getJSONObject("region").getString("Android")
                  .replace("Regions.", "");
          RegionSettings.setAutoRegionEnv(regionStr);
          RegionSettings.saveRegionCheck(owner.application, regionStr);

          owner.application.logInitTime(SysApplication.TAG, "regionCheckAsync - onFinish");
          owner.task.setResult(regionStr);
        } else {
          owner.task.setError(new Exception("regionCheckAsync - response body is empty"));
        }
      } catch (Exception e) {
        // The original exception is not kept, so every parse or read failure reports the same
        // message.
        owner.task.setError(new Exception("regionCheckAsync - exception"));
      }

    } else {
      owner.task.setError(new Exception("regionCheckAsync - response is not successful"));
    }
  }
}
