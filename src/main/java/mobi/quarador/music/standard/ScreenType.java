/*
 * Screen identifiers, each with a numeric code set in its constructor.
 */
package mobi.quarador.music.standard;

public enum ScreenType {
    NOTZZ(1000),

    NOTZZ_LIST(1010),
    NOTZZ_SINGLE(1012),
    COMMENT(1100),
    REPLY(1110),

    SUPERSTAR_BOARD(1200),
    SUPERSTAR_SEARCH(1210),

    REWARD(2000),
    REWARD_DETAIL(2100),

    ACTION(3000),

    STORE(3500),

    FAN_FEED_LIST_FRAGMENT(4100),
    FAN_FEED_UPLOAD_FRAGMENT(4200),

    // Deep linking
    DEEP_LINK(9000);

    /**
     * Codes are grouped by area, for example NOTZZ 1000 with NOTZZ_LIST 1010 and COMMENT 1100.
     */
    public int code;

    ScreenType(int code) {
        this.code = code;
    }
}
