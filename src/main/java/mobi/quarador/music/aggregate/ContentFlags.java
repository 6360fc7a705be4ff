/*
 * Mutable holder of a named item's path, URL, version and enabled flag.
 */
package mobi.quarador.music.aggregate;

public final class ContentFlags {
    public String name;
    public String path;
    public String url;
    public String version;
    public boolean enabled;
}
