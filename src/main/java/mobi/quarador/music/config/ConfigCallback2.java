/*
 * Outcome of a config step: success carries the response text, which may be null or empty.
 */
package mobi.quarador.music.config;

public interface ConfigCallback2
{
    void onSuccess(final String content);
    
    void onFailure();
}
