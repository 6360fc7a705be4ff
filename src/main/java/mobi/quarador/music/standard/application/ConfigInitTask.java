/*
 * Starts the app-config load and reports completion through a bolts TaskCompletionSource, not
 * through its return value. call() wraps a ConfigInitCallback in a ConfigLoadCallback, then
 * fetches the remote config with a ConfigFetchHandler that is also given the URL. That callback
 * later resolves or fails the task.
 */
package mobi.quarador.music.standard.application;

import bolts.TaskCompletionSource;

import java.util.concurrent.Callable;

import mobi.quarador.music.config.ConfigCallback2;
import mobi.quarador.music.config.ConfigFetchHandler;
import mobi.quarador.music.config.ConfigLoadCallback;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.env.EnvSelector;

final class ConfigInitTask implements Callable {

  final TaskCompletionSource task;
  final SysApplication application;

  ConfigInitTask(SysApplication application, TaskCompletionSource task) {
    this.application = application;
    this.task = task;
  }

  @Override public final Object call() throws Exception {
    ConfigManager configManager = ConfigManager.instance;
    ConfigCallback2 callback = new ConfigInitCallback(this);
    SysApplication.getInstance().logInitTime("ConfigManager", "initData()");
    final ConfigLoadCallback loadCallback = new ConfigLoadCallback(
        configManager, callback);
    final String url = EnvSelector.getAppConfigUrl(false);
    configManager.fetchRemoteConfig(url, new ConfigFetchHandler(configManager, url, loadCallback));

    // Returns at once; the fetch completes later through the callback chain.
    return null;
  }
}
