/*
 * Relays both outcomes to the callback held by a ConfigLoadCallback, reading that field at each
 * call and dropping the event when it is null.
 */
package mobi.quarador.music.config;

final class ConfigCallbackForwarder implements ConfigCallback2
{
    final ConfigLoadCallback parent;

    ConfigCallbackForwarder(final ConfigLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onSuccess(final String content) {
        if (this.parent.callback != null) {
            this.parent.callback.onSuccess(content);
        }
    }

    @Override
    public final void onFailure() {
        if (this.parent.callback != null) {
            this.parent.callback.onFailure();
        }
    }
}
