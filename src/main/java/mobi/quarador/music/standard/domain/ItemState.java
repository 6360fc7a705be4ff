/*
 * Holds one item's position, key, label and selected and enabled state; position starts at -1.
 */
package mobi.quarador.music.standard.domain;

public final class ItemState {

    public int position = -1;
    public String key;
    public String label;
    public boolean isSelected = false;
    public boolean isEnabled = false;
    private byte flags = 0;

}
