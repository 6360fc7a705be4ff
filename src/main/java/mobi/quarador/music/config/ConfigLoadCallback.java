/*
 * Chains a network fetch onto another config step: when onSuccess is called it ignores the content
 * and, if the app reports a network, fetches the URL from EnvSelector.getAppConfigUrl(true)
 * through ConfigFetchFallbackHandler. That fetch reports back through a ConfigCallbackForwarder to
 * the wrapped callback.
 */
package mobi.quarador.music.config;

import mobi.quarador.music.standard.application.SysApplication;

import mobi.quarador.music.standard.env.EnvSelector;

public final class ConfigLoadCallback implements ConfigCallback2
{
    final ConfigManager configManager;
    final ConfigCallback2 callback;
    
    public ConfigLoadCallback(final ConfigManager configManager, final ConfigCallback2 callback) {
        this.configManager = configManager;
        this.callback = callback;
    }
    
    @Override
    public final void onSuccess(final String content) {
        final ConfigManager remoteconfig = this.configManager;
        // The forwarder reads this.callback when it fires, so fetch results reach the same wrapped
        // callback that failures here go to.
        final ConfigCallbackForwarder callback = new ConfigCallbackForwarder(this);
        final boolean isNetworkAvailable = SysApplication.getInstance().hasNetwork();
        // With no network nothing is fetched and the wrapped callback is told of failure.
        if (isNetworkAvailable) {
            final String url = EnvSelector.getAppConfigUrl(true);
            remoteconfig.fetchRemoteConfig(url, new ConfigFetchFallbackHandler(remoteconfig, url, callback));
        } else {
            this.onFailure();
        }
    }
    
    @Override
    public final void onFailure() {
        if (this.callback != null) {
            this.callback.onFailure();
        }
    }
}
