/*
 * Where a boost began; ConsumeTask maps each detailed value to an analytics page name.
 */
package mobi.quarador.music.standard.util;

public enum BoostSource
{
    NONE, BOOST, /* 以下为详细的来源，处理方式跟上面一样，只不过是为了打点 */
    BOOST_FROM_NOTZZ_LIST, BOOST_FROM_NOTZZ_SINGLE, BOOST_FROM_SUPERSTAR_BOARD, BOOST_FROM_SUPERSTAR_SEARCH, BOOST_FROM_ACTION, BOOST_FROM_COMMENT, BOOST_FROM_REPLY;
}
