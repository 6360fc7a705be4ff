/*
 * Holds page-name constants for the main tabs. The nested class groups the single name used for
 * the Notzz page.
 */
package mobi.quarador.music.standard.util;

/**
 * Names of the main tabs' pages that are not in ActionConstants.
 */
public final class AppConstants {
    private AppConstants() {
    }

    public static final class Notzz {
        /** Page name of the Notzz tab (MainTabs.pageType "Notzz"). */
        public static final String NAME = "Notzz";

        private Notzz() {
        }
    }
}
