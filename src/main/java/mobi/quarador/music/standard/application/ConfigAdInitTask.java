/*
 * Starts the ad-config load during app start-up and reports completion through a bolts
 * TaskCompletionSource, not through its return value. call() wraps a ConfigAdCallback in the
 * manager's refresh callback and listener, then fetches the remote ad config. ConfigAdCallback
 * then builds the ad inventory and sets the task's result.
 */
package mobi.quarador.music.standard.application;

import bolts.TaskCompletionSource;

import java.util.concurrent.Callable;

import mobi.quarador.music.config.AdConfigManager;
import mobi.quarador.music.config.ConfigCallback;
import mobi.quarador.music.standard.env.EnvSelector;

final class ConfigAdInitTask implements Callable {

  final TaskCompletionSource task;
  final SysApplication application;

  ConfigAdInitTask(SysApplication application, TaskCompletionSource task) {
    this.application = application;
    this.task = task;
  }

  @Override public final Object call() throws Exception {
    AdConfigManager configManager = AdConfigManager.instance;
    ConfigCallback callback = new ConfigAdCallback(this);
    SysApplication.getInstance().logInitTime("ConfigAdManager", "initData()");
    final AdConfigManager.ConfigRefreshCallback loadCallback =
        new AdConfigManager.ConfigRefreshCallback(configManager, callback);

    // With ads disabled no fetch starts, so this call never reaches ConfigAdCallback.
    if (SysApplication.getInstance().isAdEnabled()) {
      final String url = EnvSelector.getAdConfigUrl(false);
      configManager.fetchRemoteConfig(url, new AdConfigManager.AdConfigListener(configManager, loadCallback));
    }
    return null;
  }
}
