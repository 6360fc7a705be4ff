/*
 * Holds a deep link's type, target and two opening flags.
 */
package mobi.quarador.music.standard.domain;

/**
 * Deep link bean
 */

public final class DeepLinkBean {
    public String type;
    public String link;
    public boolean isOpenInApp;
    public boolean isExternal;
}
