/*
 * Holds the crop box as four global coordinates, which the photo view overwrites whenever its size
 * changes.
 */
package mobi.quarador.music.standard.cropper.cropoverlay.edge;

/**
 * The four edges of the crop box, in view coordinates of the photo view. The photo view sets them
 * to its own bounds, so the box is the visible photo area.
 */
public enum CropEdge {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM;

    /**
     * Mutable and static per constant, so every view that writes it shares one crop box.
     */
    public float coordinate;

    public static float getWidth() {
        return RIGHT.coordinate - LEFT.coordinate;
    }

    public static float getHeight() {
        return BOTTOM.coordinate - TOP.coordinate;
    }
}
