/*
 * Each constant's label equals its own name, so label and name() give the same text; label is
 * final and set once in the constructor.
 */
package mobi.quarador.music.standard.util;

/**
 * The main tabs' page names; a page's name goes into its fragment's "name" argument and becomes
 * MainTabs.pageType when the page is shown.
 */
public enum ActionConstants {
    Action("Action"),
    FanFeed("FanFeed"),
    Image("Image"),
    SocialMedia("SocialMedia");

    public final String label;

    ActionConstants(String label) {
        this.label = label;
    }
}
