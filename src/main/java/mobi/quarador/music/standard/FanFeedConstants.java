/*
 * Constant holder with a private constructor, so it is never instantiated.
 */
package mobi.quarador.music.standard;

/**
 * Sizes shared by the fan feed screens.
 */
final class FanFeedConstants {
    /** Comments and replies come in pages of this many, the page size the fan feed service uses. */
    static final int MAX_REPLY_COUNT = 20;

    private FanFeedConstants() {
    }
}
