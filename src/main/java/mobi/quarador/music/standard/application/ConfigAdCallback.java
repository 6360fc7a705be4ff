package mobi.quarador.music.standard.application;

import mobi.quarador.music.config.ConfigCallback;
import mobi.quarador.music.standard.util.ads.AdConfigUtil;

/**
 * Builds the ad placements from the loaded ad config and passes the result to the waiting task;
 * there is no failure path here.
 */
final class ConfigAdCallback implements ConfigCallback {
  final ConfigAdInitTask owner;

  ConfigAdCallback(ConfigAdInitTask task) {
    this.owner = task;
  }

  @Override public final void onResult(String result) {
    owner.application.logInitTime(SysApplication.TAG, "configAdManagerAsync - onFinish");
    AdConfigUtil.getInstance().initInventory();
    owner.task.setResult(result);
  }
}
