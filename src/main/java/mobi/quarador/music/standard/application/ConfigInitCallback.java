/*
 * Relays the outcome of the app-config load into its owner's TaskCompletionSource: success logs
 * the finish time and sets the result string, and failure sets a RuntimeException error.
 */
package mobi.quarador.music.standard.application;

import mobi.quarador.music.config.ConfigCallback2;

final class ConfigInitCallback implements ConfigCallback2 {
  final ConfigInitTask owner;

  ConfigInitCallback(ConfigInitTask task) {
    this.owner = task;
  }

  @Override public final void onSuccess(String result) {
    owner.application.logInitTime(SysApplication.TAG, "configManagerAsync - onFinish" );
    owner.task.setResult(result);
  }

  @Override public final void onFailure() {
    owner.task.setError(new RuntimeException("configManagerAsync - onError"));
  }
}
