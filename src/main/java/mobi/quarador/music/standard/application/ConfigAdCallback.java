package mobi.quarador.music.standard.application;

import mobi.quarador.music.config.ConfigCallback;

/**
 * Passes the ad config result to the waiting task; there is no failure path here.
 */
final class ConfigAdCallback implements ConfigCallback {
  final ConfigAdInitTask owner;

  ConfigAdCallback(ConfigAdInitTask task) {
    this.owner = task;
  }

  @Override public final void onResult(String result) {
    owner.application.logInitTime(SysApplication.TAG, "configAdManagerAsync - onFinish");
    owner.task.setResult(result);
  }
}
