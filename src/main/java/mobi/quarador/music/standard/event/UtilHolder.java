/*
 * Holds one ActionConstants value; there is no constructor, so it starts null.
 */
package mobi.quarador.music.standard.event;

import mobi.quarador.music.standard.util.ActionConstants;

public final class UtilHolder {

    public ActionConstants value;
}
