/*
 * Holds the result of parsing one link: up to eight path segments filled in order, the page type
 * chosen from them, and an input-mode flag set from the query string.
 */
package mobi.quarador.music.standard.util.f;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.aggregate.PageType;

public final class DeepLink {
    public PageType pageType;
    String segment1 = null;
    String segment2 = null;
    String segment3 = null;
    public String segment4 = null;
    String segment5 = null;
    public String segment6 = null;
    String segment7 = null;
    public String segment8 = null;

    public boolean inputMode = false;

    private Map<String, String> params = new HashMap<>();
}
