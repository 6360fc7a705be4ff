/*
 * Starts the region check on the application's shared HTTP client and returns null at once;
 * RegionCheckCallback later completes the TaskCompletionSource with the region or an error.
 */
package mobi.quarador.music.standard.application;

import bolts.TaskCompletionSource;

import com.squareup.okhttp.Request;

import java.util.concurrent.Callable;

import mobi.quarador.music.standard.env.EnvSelector;

final class RegionCheckTask implements Callable {

  final TaskCompletionSource task;
  final SysApplication application;

  RegionCheckTask(SysApplication application, TaskCompletionSource task) {
    this.application = application;
    this.task = task;
  }

  @Override public final Object call() throws Exception {
    return requestRegion();
  }

  private Void requestRegion() throws Exception {
    String url = EnvSelector.getEnv().getRegionCheckUrl();
    // Request.Builder defaults to GET, and enqueue runs the call off the calling thread.
    Request request = new Request.Builder().url(url).build();
    SysApplication.getInstance().getHttpClient().newCall(request).enqueue( new RegionCheckCallback(this) );


    return null;
  }
}
