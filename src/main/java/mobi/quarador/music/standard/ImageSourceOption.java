/*
 * Four image source choices whose toString returns the same lowercase word as the constant name,
 * for example camera.toString() gives "camera".
 */
package mobi.quarador.music.standard;

public enum ImageSourceOption {
    camera("camera"),
    gallery("gallery"),
    settings("settings"),
    none("none");

    private final String text;

    private ImageSourceOption(String text) {
        this.text = text;
    }

    @Override
    public final String toString() {
        return text;
    }
}
