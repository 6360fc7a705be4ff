/*
 * Names six page kinds, single, comment and reply in plain and fan-feed forms, plus NONE.
 */
package mobi.quarador.music.aggregate;

public enum PageType {

    SINGLE_PAGE,
    COMMENT_PAGE,
    REPLY_PAGE,
    FANFEED_SINGLE_PAGE,
    FANFEED_COMMENT_PAGE,
    FANFEED_REPLY_PAGE,
    NONE

}
